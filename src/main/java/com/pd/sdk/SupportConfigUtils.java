package com.pd.sdk;

import com.google.gson.Gson;

import java.util.Map;

/**
 * JSON text of the support config, for the startup log.
 */
public class SupportConfigUtils {

    public static String toJsonString(Map<String, Object> config) {
        // A new Gson is made each call. A null map gives "null".
        return new Gson().toJson(config);
    }
}
