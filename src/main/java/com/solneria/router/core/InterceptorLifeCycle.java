/*
 * Enumerates four interceptor lifecycle values: DEFAULT, CHECK, VERIFY, CANCEL.
 */
package com.solneria.router.core;

public enum InterceptorLifeCycle {
    DEFAULT,
    CHECK,
    VERIFY,
    CANCEL
}
