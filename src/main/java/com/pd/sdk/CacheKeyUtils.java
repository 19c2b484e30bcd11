package com.pd.sdk;

/**
 * Cache keys: the MD5 hex of the key or URL, a name the disk cache accepts.
 */
public class CacheKeyUtils {

    public static String toCacheKey(String key) {
        // Equal keys always give the same cache name, and the name cannot be turned back into the
        // key.
        return Md5Utils.md5String(key);
    }
}
