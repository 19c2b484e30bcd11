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
    boolean applyGetParams(String event, String status, String message,
                         Map<String, String> keys, HttpUrl.Builder builder);

    boolean applyPostForm(String event, String status, String message, FormBody.Builder builder);

    String getKeyValue(String event, String status, String message);

    boolean applyGetParamsWithPath(String event, String status, String message,
                           Map<String, String> keys, HttpUrl.Builder builder);

    boolean applyPostFormWithPath(String event, String status, String message, FormBody.Builder builder);

    /**
     * This is the only method without a message argument.
     */
    boolean applyMultipartPost(String event, String status,
                               Map<String, String> keys, MultipartBody.Builder builder);

    String getSecondValue(String event, String status, String message);

    boolean applyPostFormSigned(String event, String status, String message, FormBody.Builder builder);

    String getSignValue(String event, String status, String message);

    boolean applyGetParamsAlt(String event, String status, String message,
                         Map<String, String> keys, HttpUrl.Builder builder);

    boolean applyGetParamsAltWithPath(String event, String status, String message,
                              Map<String, String> keys, HttpUrl.Builder builder);
}
