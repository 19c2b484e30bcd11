/*
 * Finds a host's signing settings by matching the host against each client's baseURL in the app's
 * http config. It also converts parameters to and from the encoded "key=value&..." form. The add
 * methods parse a signed string back into pairs, in their original order, and put them on an
 * OkHttp URL, form or multipart builder, so the request carries exactly what the signer returned.
 */
package com.pd.sdk;

import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;

/**
 * Signing values of a host from the app's http config, and the "key=value&..." text a signer
 * takes and gives back (keys and values URL-encoded).
 */
public class RequestHelper {

    public static final String TAG = "RequestHelper";

    /**
     * The http client entry (k, s, useS, ...) whose baseURL has this host; empty when none has.
     */
    public static Map<String, Object> parseParams(String host) {
        Map<String, Object> httpConfig = AppConfigManager.getInstance().getHttpConfig();
        for (Object client : httpConfig.values()) {
            Map<String, Object> clientConfig = (Map<String, Object>) client;
            Object baseUrl = clientConfig.get("baseURL");
            if (baseUrl != null && host.equals(Uri.parse((String) baseUrl).getHost())) {
                return clientConfig;
            }
        }
        // Returns a new empty map, so callers can read from it without a null check.
        return new HashMap<>();
    }

    public static String toParamString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                // The map's iteration order sets the order of the pairs. For example, {"a b":
                // "x&y", "c": null} gives "a%20b=x%26y&c=".
                sb.append(Uri.encode(entry.getKey())).append("=").append(entry.getValue() == null ? "" : Uri.encode(entry.getValue()));
            }
        }
        return sb.toString();
    }

    public static String toBodyString(String body) {
        return body == null ? "" : body;
    }

    public static Map<String, String> fromParamString(String paramString) {
        Map<String, String> params = new LinkedHashMap<>();
        if (paramString != null) {
            for (String pair : paramString.split("&")) {
                int index = pair.indexOf('=');
                // A pair with no '=' or with an empty key is skipped, and only the first '='
                // splits. For example, "a=1&=2&b&c=x=y" gives {a=1, c=x=y}.
                if (index > 0) {
                    params.put(Uri.decode(pair.substring(0, index)), Uri.decode(pair.substring(index + 1)));
                }
            }
        }
        return params;
    }

    public static void addUrlParams(HttpUrl.Builder builder, String signed) {
        for (Map.Entry<String, String> entry : fromParamString(signed).entrySet()) {
            // setQueryParameter replaces any value the URL already has under that name instead of
            // adding a second one.
            builder.setQueryParameter(entry.getKey(), entry.getValue());
        }
    }

    public static void addFormParams(FormBody.Builder builder, String signed) {
        for (Map.Entry<String, String> entry : fromParamString(signed).entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
    }

    public static void addMultipartParams(MultipartBody.Builder builder, String signed) {
        for (Map.Entry<String, String> entry : fromParamString(signed).entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
    }
}
