/*
 * Supplies Handlers for named background HandlerThreads, with at most one live thread per key,
 * kept in a map that getOrCreateThread guards with its own lock. It also supplies Handlers for the
 * main looper. Callers reach the per-key handlers through the lazily created singleton.
 */
package com.pd.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.HashMap;

public final class HandlerProvider {
    private static final String DEFAULT_KEY = "DEFAULT";
    private static final String MISC_KEY = "MISC";
    private static HandlerProvider instance;
    private static Handler mainHandler;
    private final HashMap<String, HandlerThread> threads = new HashMap<>();

    private HandlerProvider() {
    }

    // Reuses the thread for the key, replacing it if its looper is gone
    private HandlerThread getOrCreateThread(String key) {
        HandlerThread handlerThread;
        synchronized (this.threads) {
            handlerThread = this.threads.get(key);
            // HandlerThread.getLooper returns null once the thread is no longer alive, so a quit
            // or finished thread is dropped and replaced.
            if (handlerThread != null && handlerThread.getLooper() == null) {
                this.threads.remove(key);
                handlerThread = null;
            }
            if (handlerThread == null) {
                handlerThread = new HandlerThread(buildThreadName(key));
                handlerThread.start();
                this.threads.put(key, handlerThread);
            }
        }
        return handlerThread;
    }

    private static String buildThreadName(String key) {
        StringBuilder sb = new StringBuilder();
        sb.append("NIM-HT-");
        // A null or empty key yields "NIM-HT-DEFAULT", the same name as key DEFAULT, though the
        // map stores it as a separate entry with its own thread.
        if (TextUtils.isEmpty(key)) {
            key = DEFAULT_KEY;
        }
        sb.append(key);
        return sb.toString();
    }

    public static Handler newMainHandler(Context context) {
        return new Handler(context.getMainLooper());
    }

    public static Handler getMainHandler(Context context) {
        // Caches the first Handler; later calls ignore their context argument.
        if (mainHandler == null) {
            mainHandler = new Handler(context.getMainLooper());
        }
        return mainHandler;
    }

    public static synchronized HandlerProvider getInstance() {
        HandlerProvider handlerProvider;
        synchronized (HandlerProvider.class) {
            if (instance == null) {
                instance = new HandlerProvider();
            }
            handlerProvider = instance;
        }
        return handlerProvider;
    }

    public final Handler getDefaultHandler() {
        return getHandler(DEFAULT_KEY);
    }

    public final Handler getMiscHandler() {
        return getHandler(MISC_KEY);
    }

    public final Handler getHandler(String key) {
        // Each call wraps the key's shared looper in a new Handler, so work posted under one key
        // runs in order on a single thread.
        return new Handler(getOrCreateThread(key).getLooper());
    }
}
