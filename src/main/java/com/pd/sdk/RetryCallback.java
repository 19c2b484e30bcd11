/*
 * Single-method callback interface with one no-argument method, onRetry.
 */
package com.pd.sdk;

/**
 * 重试的回调接口
 */
public interface RetryCallback {
    void onRetry();
}
