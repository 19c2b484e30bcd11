/*
 * Callback contract through which the host adjusts outgoing OkHttp requests and supplies derived
 * strings. Each apply method receives a request's host and path, plus a URL, form or multipart
 * builder that it modifies in place, and returns a boolean. The three get methods each turn an
 * event, status and message triple into a string.
 */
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
     * Query and URL variants receive a params map with the HttpUrl.Builder, and form variants
     * receive only the FormBody.Builder, which they change in place.
     */
    boolean applyGetParams(String host, String path, String method,
                         Map<String, String> params, HttpUrl.Builder builder);

    boolean applyPostForm(String host, String path, String body, FormBody.Builder builder);

    /**
     * Returns a host-computed string for an event, status and message; getSecondValue and
     * getSignValue take the same three arguments.
     */
    String getKeyValue(String event, String status, String message);

    boolean applyGetParamsWithPath(String host, String path, String method,
                           Map<String, String> params, HttpUrl.Builder builder);

    boolean applyPostFormWithPath(String host, String path, String body, FormBody.Builder builder);

    /**
     * Unlike the form variants, which are handed the raw body string, the multipart variant gets
     * the parameters already split into a map.
     */
    boolean applyMultipartPost(String host, String path,
                               Map<String, String> params, MultipartBody.Builder builder);

    String getSecondValue(String event, String status, String message);

    boolean applyPostFormSigned(String host, String path, String body, FormBody.Builder builder);

    String getSignValue(String event, String status, String message);

    boolean applyGetParamsAlt(String host, String path, String method,
                         Map<String, String> params, HttpUrl.Builder builder);

    boolean applyGetParamsAltWithPath(String host, String path, String method,
                              Map<String, String> params, HttpUrl.Builder builder);
}
