package com.pd.sdk;

import com.facebook.react.ReactInstanceManager;

/**
 * Holds the React instance that RN screens reuse instead of starting a new one.
 */
public class ReactInstanceCache {

    private static ReactInstanceManager reactInstanceManager;

    public static ReactInstanceManager get() {
        return reactInstanceManager;
    }

    /**
     * Replaces the held instance without destroying it; null clears the cache.
     */
    public static void put(ReactInstanceManager manager) {
        reactInstanceManager = manager;
    }
}
