/*
 * Checks the two-level CacheManager over MemoryCache and DiskCache, and DiskCacheHelper's string
 * storage. The first test writes through one manager and reads through a second that shares only
 * the disk folder, as after a restart where memory starts empty.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bridelia.rxcache.CacheTarget;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void diskHitOutlivesMemoryAndIsPromoted() throws Exception {
        DiskCache disk = new DiskCache(tmp.newFolder());
        // Written to both levels through a manager that is then discarded, so only the disk copy
        // carries over to the next manager.
        new CacheManager(new MemoryCache(8), disk).put("user/1", Arrays.asList("a", "b"), CacheTarget.MemoryAndDisk);

        MemoryCache memory = new MemoryCache(8);
        CacheManager cache = new CacheManager(memory, disk);
        List<String> list = cache.get("user/1", List.class);
        assertEquals(Arrays.asList("a", "b"), list);
        // The disk hit was copied into the new memory cache on read.
        assertTrue(memory.containsKey("user/1"));
        // A put with a null value stores nothing and reports false.
        assertFalse(cache.put("none", null, CacheTarget.Memory));
        assertTrue(cache.remove("user/1"));
        assertFalse(cache.contains("user/1"));
    }

    @Test
    public void diskCacheHelperKeepsAShortString() {
        DiskCacheHelper helper = new DiskCacheHelper(RuntimeEnvironment.getApplication(), "strings");
        helper.putString("greeting", "hello");
        assertEquals("hello", helper.getString("greeting"));
        // size() reports 5 here, the length of "hello", not the count of one entry.
        assertEquals(5, helper.size());
    }
}
