/*
 * Converts between React Native bridge maps, Android Bundles and plain Java maps. copyWritableMap
 * rebuilds a WritableMap entry by entry from each key's ReadableType. The other methods flatten
 * each value to text with "" + value, so nested structures become their toString text and null
 * becomes "null". arrayToStringMap runs readableMapToStringMap on each array element and stores
 * the list's text under one key. All methods are static and keep no state.
 */
package com.pd.sdk;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WritableMapUtils {



    /**
     * WritableMap 复制为新的 WritableMap
     */
    public static WritableMap copyWritableMap(WritableMap params) {
        WritableMap writableMap = Arguments.createMap();

        if (params == null)
            return writableMap;

        // toHashMap supplies the key set and the number and boolean values; strings, maps and
        // arrays are read through the typed getters.
        HashMap<String, Object> returnMap = params.toHashMap();


        for (String key : returnMap.keySet()) {
            ReadableType readableType = params.getType(key);

            if (ReadableType.String == readableType) {
                writableMap.putString(key, params.getString(key));
            } else if (ReadableType.Number == readableType) {
                // Numbers come from toHashMap as Double, so every number is copied as a double; an
                // int 3 becomes 3.0.
                writableMap.putDouble(key, (Double) returnMap.get(key));
            } else if (ReadableType.Boolean == readableType) {
                writableMap.putBoolean(key, (Boolean) returnMap.get(key));
            } else if (ReadableType.Map == readableType) {
                // Nested maps and arrays are handed to putMap and putArray as returned; this
                // method does not recurse into them.
                writableMap.putMap(key, params.getMap(key));
            } else if (ReadableType.Array == readableType) {
                writableMap.putArray(key, params.getArray(key));
            } else if (ReadableType.Null == readableType) {
                writableMap.putNull(key);
            }
        }
        return writableMap;
    }

    /**
     * Bundle 转为WritableMap
     */
    public static WritableMap bundleToWritableMap(Bundle bundle) {
        WritableMap writableMap = Arguments.createMap();

        // A null bundle is treated as empty, giving an empty map.
        if (null == bundle) {
            bundle = new Bundle();
        }
        for (String key : bundle.keySet()) {
            // Every value becomes text: an int 5 gives "5" and a null value gives "null".
            writableMap.putString(key, "" + bundle.get(key));
        }
        return writableMap;
    }


    /**
     * 把Map<String, Object> 转成 HashMap<String, String>
     */
    public static HashMap<String, String> objectMapToStringMap(Map<String, Object> param) {
        HashMap<String, String> params = new HashMap<>();

        // Null or empty input gives a new empty map, never null. Example: {n=1, b=true} becomes
        // {n="1", b="true"}.
        if (null == param || param.isEmpty()) {
            return params;
        }

        for (String key : param.keySet()) {
            params.put(key, "" + param.get(key));
        }

        return params;
    }
    /**
     * 把ReadableMap 转成 HashMap<String, String>
     */
    public static HashMap<String, String> readableMapToStringMap(ReadableMap readableMap) {
        HashMap<String, String> params = new HashMap<>();

        if (null == readableMap) {
            return params;
        }
        final Map<String, Object> param = readableMap.toHashMap();

        if (param.isEmpty()) {
            return params;
        }
        for (String key : param.keySet()) {
            // Numbers arrive from toHashMap as Double, so an int 7 becomes "7.0".
            params.put(key, "" + param.get(key));
        }

        return params;
    }

    /**
     * 把WritableMap 转成 HashMap<String, String>
     */
    public static HashMap<String, String> writableMapToStringMap(WritableMap param) {
        HashMap<String, String> params = new HashMap<>();

        // There is no null check here, so param must be non-null.
        Map<String, Object> stringObjectMap = param.toHashMap();
        if (stringObjectMap.isEmpty()) {
            return params;
        }
        for (String key : stringObjectMap.keySet()) {
            params.put(key, "" + stringObjectMap.get(key));
        }

        return params;
    }

    /**
     * 把数组转成 HashMap<String, String>
     * key 参数key
     * value 数组 转成字符串
     */
    public static HashMap<String, String> arrayToStringMap(String key, WritableArray param) {
        HashMap<String, String> params = new HashMap<>();

        ArrayList<HashMap<String, String>> listParam = new ArrayList<>();
        for (int i = 0; i < param.size(); i++) {
            // Every element is read with getMap, so each must be a map.
            listParam.add(readableMapToStringMap(param.getMap(i)));
        }
        // Example: key "items" with elements {a=1} and {b=x} gives {items="[{a=1.0}, {b=x}]"}.
        params.put(key, listParam.toString());
        return params;
    }
}
