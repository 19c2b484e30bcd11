/*
 * Checks three small data helpers separately: a singleton object cache that keeps a separate LRU
 * store per value class, a record type written to and read back from one byte stream, and a codec
 * factory that accepts only data packets. The cache is the only shared state, so its test clears
 * it first.
 */
package com.pd.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Object cache, record streams and packet factory. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataHelpersTest {

    @Test
    public void objectCacheKeepsOneLruPerClass() {
        ObjectCache cache = ObjectCache.getInstance();
        // The cache is a process-wide singleton, so entries left by other tests would break the
        // null checks below.
        cache.clearAll();
        cache.put("k", "v");
        // Same key but a different value class: the Integer goes into its own per-class store and
        // does not replace the String.
        cache.put("k", 7);
        assertEquals("v", cache.get(String.class, "k"));
        assertEquals(Integer.valueOf(7), cache.get(Integer.class, "k"));
        // With the String store cut to one slot, the next String put evicts "k", while the Integer
        // store keeps its own "k".
        cache.resize(String.class, 1);
        cache.put("k2", "w");
        assertNull(cache.get(String.class, "k"));
        assertEquals("w", cache.get(String.class, "k2"));
        cache.remove("k", 0);
        assertNull(cache.get(Integer.class, "k"));
    }

    @Test
    public void bindingRecordRoundTrip() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new BindingRecord(42L, new byte[]{1, 2, 3}).write(out);
        // The two records are written back to back, and the second has a negative sequence and an
        // empty payload. Each read must stop exactly at the end of its own record, or the second
        // read would start in the wrong place.
        new BindingRecord(-1L, new byte[0]).write(out);
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        BindingRecord first = BindingRecord.read(in);
        BindingRecord second = BindingRecord.read(in);
        assertEquals(42L, first.getSequence());
        assertArrayEquals(new byte[]{1, 2, 3}, first.getPayload());
        assertEquals(-1L, second.getSequence());
        assertEquals(0, second.getPayload().length);
    }

    @Test
    public void factoryTakesDataPacketsOnly() {
        ShortKeyedFactory factory = new ShortKeyedFactory();
        assertTrue(factory.supports(new DataPacket() {}));
        assertFalse(factory.supports(new Packet() {}));
        // The codec buffer is sized from the short key passed in, so 16 gives a 16-byte buffer.
        assertEquals(16, ((CodecWrapper) factory.createCodec((short) 16)).codec.buffer.length);
    }
}
