package com.pd.sdk;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The router's helpers: query strings, JSON to maps, paths and Bundle values.
 */
public class Util {

    /**
     * name=value pairs joined by "&", values as they stand.
     */
    public static String buildQuery(Map<String, Object> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Values are neither encoded nor escaped, so a value holding "&" or "=" splits when
            // parsed back. A null value is written as "null". Pair order follows the map's
            // iteration.
            query.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return query.toString();
    }

    /**
     * The uri's query as a map; values stay encoded (routing decodes them).
     */
    public static Map<String, Object> parseQueryUri(Uri uri) {
        // With no query, getEncodedQuery gives null, which gives an empty map.
        return splitQuery(uri.getEncodedQuery());
    }

    /**
     * The query after "?" in a url or route key, e.g. "/:id?type=1" gives {type=1}; none gives an
     * empty map.
     */
    public static Map<String, Object> parseQuery(String url) {
        int index = url.indexOf('?');
        // Everything after the first "?" is kept, later "?" included.
        return splitQuery(index < 0 ? null : url.substring(index + 1));
    }

    private static Map<String, Object> splitQuery(String query) {
        Map<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        // "a=1&&b" gives {a=1, ""="", b=""}. For a duplicate name the last pair wins.
        for (String pair : query.split("&")) {
            int index = pair.indexOf('=');
            if (index < 0) {
                params.put(pair, "");
            } else {
                // The split is at the first "=", so "a=b=c" gives a → "b=c".
                params.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return params;
    }

    /**
     * Nested objects become maps and arrays lists; JSON null becomes null.
     */
    public static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // Numbers and strings stay as the JSON parser gives them, e.g. Integer, Long or Double.
        return JSONObject.NULL.equals(value) ? null : value;
    }

    /**
     * Drops one trailing "/", but keeps "/" itself.
     */
    public static String trimTrailingSlash(String path) {
        // Only one slash is dropped, so "a//" gives "a/". "" and "/" stay as they are.
        if (path.length() > 1 && path.endsWith("/")) {
            return path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * Puts the value under its own type into the bundle and returns the bundle.
     */
    public static Bundle putAny(Bundle bundle, String key, Object value) {
        // The specific types must come before Serializable, since String, Integer and the rest are
        // Serializable too.
        if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Serializable) {
            // Other boxed types such as Float land here. They must be read back with
            // getSerializable, not getFloat.
            bundle.putSerializable(key, (Serializable) value);
        } else {
            // A null value is stored as a null string.
            bundle.putString(key, value == null ? null : value.toString());
        }
        return bundle;
    }
}
