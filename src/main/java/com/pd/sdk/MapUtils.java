/*
 * Converts React Native bridge maps into HashMaps of strings by appending an empty string to each
 * value. Numbers, booleans and nested structures therefore become their string form, and a null
 * value becomes the text "null". Keys are copied unchanged.
 */
package com.pd.sdk;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapUtils {
    public static HashMap<String, String> toStringMap(ReadableMap param) {
        HashMap<String, String> paramMap = new HashMap<>();
        // A null ReadableMap yields an empty map rather than failing.
        if (param != null) {
            Map<String, Object> origin = param.toHashMap();
            if (!origin.isEmpty()) {
                Iterator<String> iterator = origin.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Example: a JavaScript number 2 arriving as the Double 2.0 is stored as
                    // "2.0".
                    paramMap.put(key, origin.get(key) + "");
                }
            }
        }

        return paramMap;
    }

    /**
     * Requires a non-null param, since toHashMap is called on it directly.
     */
    public static HashMap<String, String> toStringMap(WritableMap param) {
        HashMap<String, String> paramMap = new HashMap<>();
        Map<String, Object> origin = param.toHashMap();
        if (!origin.isEmpty()) {
            Iterator<String> iterator = origin.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                paramMap.put(key, origin.get(key) + "");
            }
        }

        return paramMap;
    }
}
