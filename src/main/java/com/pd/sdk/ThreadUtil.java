/*
 * Runs tasks either on one shared background thread, one at a time in submission order, or by
 * posting them to the main looper's queue.
 */
package com.pd.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private static Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void runInBackground(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }
}
