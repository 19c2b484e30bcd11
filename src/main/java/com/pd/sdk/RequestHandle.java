/*
 * Holds one request's config, a key taken from its seq, a replaceable callback and cancellation
 * state, including two independently cancellable slots for a pending CancelableTask and a Future.
 */
package com.pd.sdk;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class RequestHandle {
    public final String key;
    public final RequestConfig config;

    public ResponseListener callback;

    public RequestHandle(RequestConfig config, ResponseListener callback) {
        this.config = config;
        this.key = config.seq;
        this.callback = callback;
    }

    public volatile AtomicBoolean cancelled = new AtomicBoolean(); //请求是否被取消
    public volatile CancelableTask pendingCall = null;

    public volatile Future future = null;

    /**
     * Copies the volatile field to a local first, so that a concurrent reset to null between the
     * check and the call cannot throw a NullPointerException. The true argument allows a running
     * task to be interrupted.
     */
    public void cancelFuture() {
        Future future = this.future;
        if (future != null) {
            future.cancel(true);
            this.future = null;
        }
    }

    /**
     * Like cancelFuture, reads pendingCall once.
     */
    public void cancelPendingCall() {
        CancelableTask pendingCall = this.pendingCall;
        if (pendingCall != null) {
            pendingCall.cancel();
            this.pendingCall = null;
        }
    }
}
