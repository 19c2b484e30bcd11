package com.pd.sdk;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;

/**
 * SDK 与宿主交互监听器
 */
public interface HostEventListener {
    /**
     * Query and URL variants receive a keys map with the HttpUrl.Builder, and form variants
     * receive only the FormBody.Builder, which they change in place.
     */
    boolean addGetParams(String event, String status, String message,
                         Map<String, String> keys, HttpUrl.Builder builder);

    boolean addPostParams(String event, String status, String message, FormBody.Builder builder);

    String transformValue(String event, String status, String message);

    boolean addQueryParams(String event, String status, String message,
                           Map<String, String> keys, HttpUrl.Builder builder);

    boolean addFormParams(String event, String status, String message, FormBody.Builder builder);

    /**
     * This is the only method without a message argument.
     */
    boolean addMultipartParams(String event, String status,
                               Map<String, String> keys, MultipartBody.Builder builder);

    String resolveValue(String event, String status, String message);

    boolean appendFormParams(String event, String status, String message, FormBody.Builder builder);

    String provideValue(String event, String status, String message);

    boolean addUrlParams(String event, String status, String message,
                         Map<String, String> keys, HttpUrl.Builder builder);

    boolean appendQueryParams(String event, String status, String message,
                              Map<String, String> keys, HttpUrl.Builder builder);
}
