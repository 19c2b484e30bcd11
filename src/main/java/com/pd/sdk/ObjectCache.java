/*
 * Keeps one process-wide singleton that holds a separate LRU cache for each class name. put and
 * remove choose the cache from the value's runtime class, while get, evictClass and resize choose
 * it from the Class passed in. A value is therefore found only when get is called with its exact
 * runtime class. Every public method holds the single lock while it touches the map or a cache,
 * and a null key, value or class makes the call a no-op or return null.
 */
package com.pd.sdk;

import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

public class ObjectCache {
    /**
     * Keyed by Class.getName(); a class's cache is created on first use.
     */
    private static Map<String, LruCache<Object, Object>> caches;
    /**
     * LruCache counts each entry as size 1 by default, so each class holds up to 512 entries until
     * resize changes it.
     */
    private static final int MAX_SIZE = 512;
    private final Object lock = new Object();

    /**
     * The holder builds the instance the first time getInstance reads it.
     */
    public static class SingletonHolder {
        public static final ObjectCache INSTANCE = new ObjectCache();
    }

    /**
     * Takes no lock itself, so callers must hold lock. Even a lookup for an unseen class creates
     * and stores an empty cache.
     */
    private LruCache<Object, Object> getCache(Class<?> clazz) {
        String clzName = clazz.getName();
        LruCache<Object, Object> cache = caches.get(clzName);
        if (cache == null) {
            cache = new LruCache<Object, Object>(MAX_SIZE);
            caches.put(clzName, cache);
        }
        return cache;
    }

    private ObjectCache() {
        caches = new HashMap<>();
    }

    public static ObjectCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void evictClass(Class<?> clazz) {
        if (clazz == null) {
            return;
        }
        synchronized (lock) {
            getCache(clazz).evictAll();
        }
    }

    /**
     * Drops every per-class cache, so any size set through resize is lost.
     */
    public void clearAll() {
        synchronized (lock) {
            caches.clear();
        }
    }

    /**
     * Example: after put(k, Integer.valueOf(5)), get(Number.class, k) looks in the
     * "java.lang.Number" cache and returns null.
     */
    public <T> T get(Class<T> clazz, Object key) {
        if (key == null || clazz == null) {
            return null;
        }
        synchronized (lock) {
            // Unchecked cast; value types match because put files each value under its own class.
            return (T) getCache(clazz).get(key);
        }
    }

    public void put(Object key, Object value) {
        if (value == null || key == null) {
            return;
        }
        synchronized (lock) {
            getCache(value.getClass()).put(key, value);
        }
    }

    /**
     * value only chooses the cache, and the entry for key is removed whatever value it holds.
     */
    public void remove(Object key, Object value) {
        if (key == null || value == null) {
            return;
        }
        synchronized (lock) {
            getCache(value.getClass()).remove(key);
        }
    }

    /**
     * A class not seen before gets its cache created here, and the new cap is then applied to it.
     */
    public void resize(Class<?> clazz, int newMaxSize) {
        if (clazz == null) {
            return;
        }
        synchronized (lock) {
            getCache(clazz).resize(newMaxSize);
        }
    }

}
