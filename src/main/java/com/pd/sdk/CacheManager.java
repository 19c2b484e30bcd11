/*
 * Two-tier cache over an optional memory cache and an optional disk cache, where a null tier is
 * simply skipped. Reads check memory first, and a disk hit is copied into memory so later reads
 * stop at the first tier. Writes go to whichever tiers the CacheTarget allows.
 */
package com.pd.sdk;

import com.bridelia.rxcache.CacheTarget;

import java.lang.reflect.Type;

public class CacheManager {

    private MemoryCache memoryCache;

    private DiskCache diskCache;

    public CacheManager(MemoryCache memoryCache, DiskCache diskCache) {
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
    }
    public void clear() {
        if (memoryCache != null) {
            memoryCache.clear();
        }
        if (diskCache != null) {
            diskCache.clear();
        }
    }

    public boolean contains(String key) {
        if (memoryCache != null && memoryCache.containsKey(key)) {
            return true;
        }
        if (diskCache != null && diskCache.containsKey(key)) {
            return true;
        }
        return false;
    }

    /**
     * The cast to T is unchecked, so a memory hit returns whatever was stored under the key
     * regardless of the requested type; type is used only for disk loading.
     */
    public <T> T get(String key, Type type) {
        if (memoryCache != null) {
            Object object = memoryCache.get(key);
            if (object != null) {
                return (T) object;
            }
        }

        if (diskCache != null) {
            Object object = diskCache.load(key, type);
            if (object != null) {
                if (memoryCache != null) {
                    memoryCache.put(key, object);
                }
                return (T) object;
            }
        }
        return null;
    }

    /**
     * Memory removal runs first, so both tiers drop the key even though the reported result comes
     * from disk alone.
     */
    public boolean remove(String key) {
        boolean memSuccess = false;
        if (memoryCache != null) {
            memSuccess = memoryCache.remove(key);
        }

        // 有磁盘缓存时以磁盘的结果为准
        if (diskCache != null) {
            return diskCache.remove(key);
        }
        return memSuccess;
    }


    /**
     * A null object is rejected before either tier is touched. When both tiers are enabled, the
     * disk result overwrites the memory result, so memory true and disk false returns false.
     */
    public <T> boolean put(String key, T object, CacheTarget cacheTarget) {
        if (object == null) {
            return false;
        }
        boolean success = false;
        if (cacheTarget.supportMemory() && memoryCache != null) {
            success = memoryCache.put(key, object);
        }

        if (cacheTarget.supportDisk() && diskCache != null) {
            success = diskCache.save(key, object);
        }
        return success;
    }
}
