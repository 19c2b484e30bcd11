/*
 * Receives the start, the response body or the failure message of one request.
 */
package com.pd.sdk;

public interface HttpCallback {
    void onStart();
    void onSuccess(String data);
    void onFailure(String error);
}
