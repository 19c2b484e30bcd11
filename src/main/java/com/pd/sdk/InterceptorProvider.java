package com.pd.sdk;

import java.util.Set;

/**
 * Supplies a set of interceptors.
 */
public interface InterceptorProvider {
    /**
     * Interceptor here is this package's own interface, not OkHttp's.
     */
    Set<Interceptor> getInterceptors();
}
