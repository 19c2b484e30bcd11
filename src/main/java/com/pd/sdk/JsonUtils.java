/*
 * Converts JSON text into React Native WritableMap and WritableArray values. It recurses into
 * nested objects and arrays and stores every other value as a string. Parse errors are logged
 * together with the input, and the partly filled result is returned. Also offers a capped minimum
 * over a map and an in-place deep merge of nested maps.
 */
package com.pd.sdk;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.bridelia.android_log_sdk.LogApplicationType;
import com.bridelia.android_log_sdk.LogCategory;
import com.bridelia.android_log_sdk.LogCollectorManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * 获取map中各值的最小值，结果不超过100
     */
    public static int getMinValue(Map<String, Integer> lstColors) {
        // Starting at 100 caps the result: {a:30, b:150} gives 30, {a:120} gives 100, and an empty
        // map gives 100.
        int minHSV = 100;
        for (String key : lstColors.keySet()) {
            int value = lstColors.get(key);
            if (minHSV > value) {
                minHSV = value;
            }
        }
        return minHSV;
    }

    public static WritableArray jsonArrayToWritableArray(String jsonArrStr) {
        WritableArray writableArray = Arguments.createArray();
        try {
            JSONArray jsonArray = new JSONArray(jsonArrStr);
            // Elements are converted in order; nested values are turned back into text and parsed
            // again by the recursive call.
            for (int i = 0; i < jsonArray.length(); i++) {
                Object obj = jsonArray.get(i);
                if (obj instanceof JSONObject) {
                    writableArray.pushMap(jsonObjectToWritableMap(obj.toString()));
                } else if (obj instanceof JSONArray) {
                    writableArray.pushArray(jsonArrayToWritableArray(obj.toString()));
                } else {
                    // Numbers, booleans and JSON null become strings, e.g. 5 becomes "5" and JSON
                    // null becomes "null".
                    writableArray.pushString(String.valueOf(obj));
                }
            }
        } catch (JSONException e) {
            // Elements pushed before the error stay in the returned array.
            e.printStackTrace();
            HashMap<String, String> extendMap = new HashMap<>();
            extendMap.put("desc", "getWritableArrayByObj");
            extendMap.put("exception", e.getLocalizedMessage());
            extendMap.put("info", jsonArrStr);
            LogCollectorManager.sharedInstance()
                    .recordWarn(LogCategory.APPLICATION, LogApplicationType.EXCEPTION.getValue(), extendMap);
        }
        return writableArray;
    }

    public static WritableMap jsonObjectToWritableMap(String jsonObjStr) {
        WritableMap writableMap = Arguments.createMap();
        try {
            JSONObject jsonObj = new JSONObject(jsonObjStr);
            // Keys come in the order the iterator yields them, and values are converted by the
            // same rules as array elements.
            Iterator<String> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object obj = jsonObj.get(key);
                if (obj instanceof JSONObject) {
                    writableMap.putMap(key, jsonObjectToWritableMap(obj.toString()));
                } else if (obj instanceof JSONArray) {
                    writableMap.putArray(key, jsonArrayToWritableArray(obj.toString()));
                } else {
                    writableMap.putString(key, String.valueOf(obj));
                }
            }
        } catch (JSONException e) {
            // Entries put before the error stay in the returned map.
            e.printStackTrace();
            HashMap<String, String> extendMap = new HashMap<>();
            extendMap.put("desc", "getWritableMapByObj");
            extendMap.put("exception", e.getLocalizedMessage());
            extendMap.put("info", jsonObjStr);
            LogCollectorManager.sharedInstance()
                    .recordWarn(LogCategory.APPLICATION, LogApplicationType.EXCEPTION.getValue(), extendMap);
        }
        return writableMap;
    }

    /**
     * Writes into originMap and returns it, or a new map when originMap is null; a null map adds
     * nothing. Nested maps merge key by key: {a:{x:1}, b:2} merged with {a:{y:3}, b:4} gives
     * {a:{x:1, y:3}, b:4}. Where the new value is a map, the existing value under that key must be
     * a map or absent.
     */
    public static Map<String, Object> mergeMaps(Map<String, Object> originMap, Map<String, Object> map) {
        if (originMap == null) originMap = new HashMap<>();
        if (map == null) map = new HashMap<>();
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (value instanceof Map) {
                originMap.put(key, mergeMaps((Map) originMap.get(key), (Map) value));
            } else {
                originMap.put(key, value);
            }
        }
        return originMap;
    }

}
