package com.pd.sdk;

/**
 * An interceptor handed out by an InterceptorProvider.
 */
public interface Interceptor {
}
