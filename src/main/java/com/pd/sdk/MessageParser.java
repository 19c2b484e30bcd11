package com.pd.sdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Turns a push payload into a map of its values as strings.
 */
public class MessageParser {

    /**
     * An empty map for no payload.
     */
    public static Map<String, String> parse(JSONObject json) {
        // A new mutable map on every call, including when json is null.
        Map<String, String> data = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value is kept as text, so nested objects and arrays become their JSON
                // text.
                data.put(key, json.optString(key));
            }
        }
        return data;
    }
}
