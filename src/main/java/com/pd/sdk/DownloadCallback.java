package com.pd.sdk;

/**
 * Events of one download, on the main thread: start, progress, the result, completion, errors,
 * and a pause or stop asked by the caller.
 */
public abstract class DownloadCallback<T> {

    public abstract void onStart();

    public abstract void onProgress(long count, long total);

    public abstract void onSuccess(T t);

    public abstract void onCompleted();

    /**
     * These three default to doing nothing; only the four abstract events must be handled.
     */
    public void onError(Throwable throwable) {
    }

    public void onPause() {
    }

    public void onStop() {
    }
}
