/*
 * Thin wrapper over Android's LruCache that counts entries and gives boolean results.
 */
package com.pd.sdk;

import android.util.LruCache;

/**
 * 内存缓存：按条数淘汰最久未用的对象。
 */
public class MemoryCache {
    private final LruCache<String, Object> cache;

    public MemoryCache(int maxEntries) {
        // The default sizeOf is 1, so maxEntries is an entry count; it must be above 0 or LruCache
        // throws IllegalArgumentException.
        cache = new LruCache<>(maxEntries);
    }

    public Object get(String key) {
        return cache.get(key);
    }

    public boolean put(String key, Object value) {
        // LruCache rejects a null key or value with NullPointerException; otherwise this returns
        // true.
        cache.put(key, value);
        return true;
    }

    public boolean containsKey(String key) {
        // Goes through get, so a check also marks the entry as recently used.
        return cache.get(key) != null;
    }

    public boolean remove(String key) {
        return cache.remove(key) != null;
    }

    public void clear() {
        cache.evictAll();
    }
}
