package com.pd.sdk;

/**
 * What HttpHelper got back for a URL: the body text and the status code.
 */
public class HttpResponse {

    private final String url;
    private String body;
    /**
     * Stays 0 until setResponseCode is called, and body stays null until setBody is called.
     */
    private int responseCode;

    public HttpResponse(String url) {
        this.url = url;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
