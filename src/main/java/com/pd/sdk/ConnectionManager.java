package com.pd.sdk;

import anet.channel.Session;
import anet.channel.SessionCenter;
import anet.channel.entity.c;
import anet.channel.request.Request;
import anet.channel.util.ErrorConstant;
import anet.channel.util.HttpUrl;

import anetwork.channel.aidl.DefaultFinishEvent;

/**
 * A request's step on ANet's sessions: which session carries it, and sending it there.
 */
public class ConnectionManager {
    public final RequestHandle requestHandle;

    public ConnectionManager(RequestHandle requestHandle) {
        this.requestHandle = requestHandle;
    }

    /**
     * The session found for the request; without one, and when a new one may be made, one for the
     * fallback URL.
     */
    public static Session resolveSession(ConnectionManager manager, Session session, SessionCenter sessionCenter, HttpUrl fallbackUrl, boolean forceNew) {
        // A cancelled request never opens a new session.
        if (session == null && forceNew && fallbackUrl != null && !manager.requestHandle.cancelled.get()) {
            return sessionCenter.get(fallbackUrl, c.a, 0L);
        }
        return session;
    }

    public static void handleSession(ConnectionManager manager, Session session, Request request) {
        RequestHandle handle = manager.requestHandle;
        if (session == null) {
            // compareAndSet makes the finish event fire at most once, even against a concurrent
            // cancel; a request already cancelled gets none.
            if (handle.cancelled.compareAndSet(false, true)) {
                handle.callback.onFinished(new DefaultFinishEvent(ErrorConstant.ERROR_SESSION_INVALID));
            }
            return;
        }
        // A request cancelled meanwhile is dropped without a callback.
        if (!handle.cancelled.get()) {
            session.request(request, new ResponseCallback(new CancelableRequest(handle)));
        }
    }
}
