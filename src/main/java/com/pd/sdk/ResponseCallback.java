package com.pd.sdk;

import anet.channel.RequestCb;
import anet.channel.bytes.ByteArray;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.HttpHelper;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.cookie.CookieManager;

import java.util.List;
import java.util.Map;

/**
 * ANet's answer to one CancelableRequest: the status and headers, the body chunks and the end go
 * on to the request's listener until the request is done or cancelled.
 */
public class ResponseCallback implements RequestCb {
    private final CancelableRequest task;
    /**
     * Read from the latest attempt's headers and passed along with every chunk.
     */
    private int contentLength;

    public ResponseCallback(CancelableRequest task) {
        this.task = task;
    }

    @Override
    public void onResponseCode(int code, Map<String, List<String>> headers) {
        // After a cancel, the status and headers are dropped, along with any cookies they carry.
        RequestHandle owner = CancelableRequest.getOwner(task);
        if (owner.cancelled.get()) {
            return;
        }
        if (owner.config.isCookieEnabled()) {
            CookieManager.setCookie(owner.config.getUrlString(), headers);
        }
        this.contentLength = HttpHelper.parseContentLength(headers);
        owner.callback.onResponseCode(code, headers);
    }

    @Override
    public void onDataReceive(ByteArray data, boolean finished) {
        RequestHandle owner = CancelableRequest.getOwner(task);
        if (!owner.cancelled.get()) {
            owner.callback.onDataReceived(CancelableRequest.getAndIncrementAttempts(task), this.contentLength, data);
        }
    }

    @Override
    public void onFinish(int code, String message, RequestStatistic statistic) {
        RequestHandle owner = CancelableRequest.getOwner(task);
        // A failed attempt is sent again while the request's retries last.
        if (code < 0 && owner.config.canRetry() && !owner.cancelled.get()) {
            owner.config.onRetry();
            // This attempt's end is not passed on; the listener only hears the end of the attempt
            // that stops retrying.
            RequestExecutor.start(owner);
            return;
        }
        // The flag makes the end go out once, whether the answer or a cancel comes first.
        if (owner.cancelled.compareAndSet(false, true)) {
            owner.callback.onFinished(new DefaultFinishEvent(code, message, statistic));
        }
    }
}
