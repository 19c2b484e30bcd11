/*
 * Single hook through which an interceptor reports its state back to the chain.
 */
package com.pd.sdk;

import com.solneria.router.core.InterceptorState;

public interface InterceptorCallback {
    void onStateChanged(InterceptorState state);
}
