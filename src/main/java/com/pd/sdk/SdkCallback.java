/*
 * Receives event key-value pairs, status messages and SdkResult.Result outcomes.
 */
package com.pd.sdk;

public interface SdkCallback {
    void onEvent(String key, String value);

    void onStatus(String key, String msg);

    void onResult(SdkResult.Result result);
}
