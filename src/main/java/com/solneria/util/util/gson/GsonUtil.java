/*
 * Converts between JSON and Java objects through one shared Gson; for maps, the map type is built
 * at run time so keys and values come back as the given classes.
 */
package com.solneria.util.util.gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson 工具类
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    /**
     * JSON 对象转 Map；json 为空时返回 null。
     */
    public static <K, V> Map<K, V> jsonToMap(String json, Class<K> keyClass, Class<V> valueClass) {
        return gson.fromJson(json, TypeToken.getParameterized(Map.class, keyClass, valueClass).getType());
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
