package com.pd.sdk;

import android.content.Context;
import android.util.Log;

import rx.Subscriber;

/**
 * Base subscriber of the API calls: completion and errors both end in onFinish, which subclasses
 * override when they have something to do at the end.
 */
public abstract class ApiSubscriber<T> extends Subscriber<T> {

    public static final String TAG = "ServerTimeSubscriber";

    protected Context context;

    public ApiSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        // The failure is logged as a warning and never rethrown.
        Log.w(TAG, "request failed", e);
        // Rx calls only one of onCompleted and onError, so onFinish runs once either way.
        onFinish();
    }

    public void onFinish() {
    }
}
