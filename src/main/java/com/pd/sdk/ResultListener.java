package com.pd.sdk;

/**
 * Callback that receives a PushMessage through its single onResult method.
 */
public interface ResultListener {

    void onResult(PushMessage message);
}
