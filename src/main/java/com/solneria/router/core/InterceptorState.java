package com.solneria.router.core;

public enum InterceptorState {
    SUCCESS,                         // interceptor successful
    FAIL,                             // interceptor fail
    /**
     * Outcome not decided yet.
     */
    PENDING,
}
