package com.pd.sdk;

/**
 * State of the bind to the remote network service: set while a bind is in progress,
 * reset by BindingTimeoutTask when the bind never completes.
 */
public class RemoteGetter {
    /**
     * Volatile, so a change made on one thread is seen by the others.
     */
    public static volatile boolean binding = false;
}
