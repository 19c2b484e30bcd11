/*
 * Holds the URL, headers, timeouts and form parameters of one request, which HttpHelper reads when
 * it configures a connection.
 */
package com.pd.sdk;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    private String url;
    private Map<String, String> headers;
    private int connectTimeout;
    private int readTimeout;
    private Map<String, String> params;

    public HttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        // -1 means unset. The setters reject negatives, so only the constructors produce it, and
        // configureConnection then keeps the connection's default.
        this.connectTimeout = -1;
        this.readTimeout = -1;

        headers = new HashMap<String, String>();
    }

    /**
     * Leaves params null, so getBody returns an empty string and executePost writes no body.
     */
    public HttpRequest(String url) {
        this.url = url;
        this.connectTimeout = -1;
        this.readTimeout = -1;

        headers = new HashMap<String, String>();
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public String getBody() {
        // Recomputed on each call from the current params, with the values URL-encoded.
        return HttpHelper.encodeParamsUrl(params);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getHeader(String name) {
        return headers.get(name);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public void setConnectTimeout(int timeout) {
        if (timeout < 0) {
            throw new IllegalArgumentException("timeout can not be negative");
        }

        this.connectTimeout = timeout;
    }

    public void setReadTimeout(int readTimeout) {
        if (readTimeout < 0) {
            throw new IllegalArgumentException("timeout can not be negative");
        }
        this.readTimeout = readTimeout;
    }

    public void setHeaders(Map<String, String> headers) {
        // Replaces the map that addHeader writes into; passing null makes later getHeader and
        // addHeader calls throw.
        this.headers = headers;
    }

    public void addHeader(String headerName, String headerValue) {

        headers.put(headerName, headerValue);
    }
}
