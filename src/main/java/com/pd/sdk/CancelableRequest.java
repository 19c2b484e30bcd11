/*
 * Runs one prepared request as a cancellable task. It adds stored cookies to the request when the
 * owner's config allows it, then passes the request and a ResponseCallback bound to this task to
 * b.a. The static accessors let other classes read and update this task's owner, current request,
 * redirect count and attempt count.
 */
package com.pd.sdk;

import android.text.TextUtils;

import anet.channel.request.Cancelable;
import anet.channel.request.Request;
import anet.channel.session.b;
import anet.channel.util.StringUtils;

import anetwork.channel.cookie.CookieManager;

public class CancelableRequest implements CancelableTask {
    private Request request;
    /**
     * Set by cancel() and read by run(); volatile so a cancel from another thread is seen, but it
     * is checked only once, when run() starts.
     */
    private volatile boolean cancelled = false;
    /**
     * Once this is assigned, cancel() forwards to it; if it is still null when cancel() is called,
     * only the flag can stop the request, and only if run() has not started yet.
     */
    public volatile Cancelable cancelable = null;
    private int redirectCount = 0;
    private int attemptCount = 0;
    private RequestHandle owner;

    /**
     * The task keeps its own request reference, so merging cookies in run() replaces only this
     * field and leaves the config's request as it was.
     */
    public CancelableRequest(RequestHandle requestHandle) {
        this.owner = requestHandle;
        this.request = requestHandle.config.getRequest();
    }

    @Override
    public void cancel() {
        this.cancelled = true;
        if (this.cancelable != null) {
            this.cancelable.cancel();
        }
    }

    @Override
    public void run() {
        if (!this.cancelled) {
            if (this.owner.config.isCookieEnabled()) {
                String cookie = CookieManager.getCookie(this.owner.config.getUrlString());
                if (!TextUtils.isEmpty(cookie)) {
                    Request.Builder builder = this.request.newBuilder();
                    String originCookie = this.request.getHeaders().get("Cookie");
                    // An existing Cookie header comes first, for example "a=1" plus stored "b=2"
                    // gives "a=1; b=2".
                    if (!TextUtils.isEmpty(originCookie)) {
                        cookie = StringUtils.concatString(originCookie, "; ", cookie);
                    }

                    builder.addHeader("Cookie", cookie);
                    this.request = builder.build();
                }
            }

            this.request.a.degraded = 2;
            // Milliseconds from reqStart until the request is handed off.
            this.request.a.sendBeforeTime = System.currentTimeMillis() - this.request.a.reqStart;
            b.a(this.request, new ResponseCallback(this));
        }
    }

    public static RequestHandle getOwner(CancelableRequest handle) {
        return handle.owner;
    }

    /**
     * Returns the value just assigned, so callers can set and read in one expression.
     */
    public static int setRedirectCount(CancelableRequest handle, int count) {
        return handle.redirectCount = count;
    }

    public static Request getRequest(CancelableRequest handle) {
        return handle.request;
    }

    public static int getRedirectCount(CancelableRequest handle) {
        return handle.redirectCount;
    }

    /**
     * Post-increment: the first call returns 0 and leaves the count at 1.
     */
    public static int getAndIncrementAttempts(CancelableRequest handle) {
        return handle.attemptCount++;
    }

    public static int getAttemptCount(CancelableRequest handle) {
        return handle.attemptCount;
    }
}
