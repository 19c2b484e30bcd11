/*
 * Binder-side Connection that holds the outcome of one request and blocks readers until network
 * callbacks supply it. onHeaders stores the code and headers and releases the headers latch.
 * onInputStreamReceived stores the stream and releases the stream latch. onFinished records final
 * status and statistics, ends the stream and releases both latches. The header, status,
 * description and stream getters wait on the matching latch, cancelling the task given to setTask
 * if the wait times out. An instance built from a status code alone has no config, so its getters
 * answer at once.
 */
package com.pd.sdk;

import android.os.Build;
import android.os.RemoteException;

import anet.channel.util.ErrorConstant;

import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableInputStream;

import anetwork.channel.statist.StatisticData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FutureResponse extends Connection.Stub implements NetworkCallbacks.FinishListener, NetworkCallbacks.InputStreamListener, NetworkCallbacks.HeaderListener {
    private Map<String, List<String>> headers;
    private CountDownLatch headersLatch;
    private InputStreamImpl inputStream;
    private CountDownLatch inputStreamLatch;
    private RequestConfig config;
    private int statusCode;
    private String statusMessage;
    private StatisticData statistic;
    private ParcelableFuture task;

    public FutureResponse(RequestConfig requestConfig) {
        this.headersLatch = new CountDownLatch(1);
        this.inputStreamLatch = new CountDownLatch(1);
        this.config = requestConfig;
    }

    public FutureResponse(int statusCode) {
        this.headersLatch = new CountDownLatch(1);
        this.inputStreamLatch = new CountDownLatch(1);
        this.statusCode = statusCode;
        this.statusMessage = ErrorConstant.getErrMsg(statusCode);
    }

    /**
     * Waits at most getRetryTimeout() + 1000 ms; for example, a 20000 ms retry timeout allows
     * 21000 ms. A timeout cancels the task, if set, and becomes a RemoteException. An interrupt
     * also becomes a RemoteException, without cancelling.
     */
    private void awaitLatch(CountDownLatch latch) throws RemoteException {
        if (this.config == null) {
            return; // a status-code-only response has nothing to wait for
        }
        try {
            if (!latch.await(this.config.getRetryTimeout() + 1000, TimeUnit.MILLISECONDS)) {
                if (this.task != null) {
                    this.task.cancel(true);
                }
                throw createException("wait time out");
            }
        } catch (InterruptedException e) {
            throw createException("thread interrupt");
        }
    }

    /**
     * RemoteException(String) exists only from API 15, so older platforms get an exception without
     * the message.
     */
    private RemoteException createException(String message) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? new RemoteException(message) : new RemoteException();
    }

    @Override
    public void cancel() throws RemoteException {
        if (this.task != null) {
            this.task.cancel(true);
        }
    }

    @Override
    public Map<String, List<String>> getConnHeadFields() throws RemoteException {
        awaitLatch(this.headersLatch);
        return this.headers;
    }

    @Override
    public ParcelableInputStream getInputStream() throws RemoteException {
        awaitLatch(this.inputStreamLatch);
        return this.inputStream;
    }

    /**
     * Does not wait: only onFinished sets the statistics, so this is null before the request
     * finishes.
     */
    @Override
    public StatisticData getStatisticData() {
        return this.statistic;
    }

    @Override
    public int getStatusCode() throws RemoteException {
        awaitLatch(this.headersLatch);
        return this.statusCode;
    }

    @Override
    public String getDesc() throws RemoteException {
        awaitLatch(this.headersLatch);
        return this.statusMessage;
    }

    @Override
    public void onFinished(NetworkResult.ResultInfo resultInfo, Object obj) {
        this.statusCode = resultInfo.getStatusCode();
        // Falls back to the error text for the code when the result carries no message.
        this.statusMessage = resultInfo.getStatusMessage() != null ? resultInfo.getStatusMessage() : ErrorConstant.getErrMsg(this.statusCode);
        this.statistic = resultInfo.getStatistic();
        // Appending the end marker lets a reader blocked in the stream see end of data instead of
        // running into its read timeout.
        if (this.inputStream != null) {
            this.inputStream.appendEnd();
        }
        // Both latches are released here, so getters waiting on either return even when onHeaders
        // or onInputStreamReceived never ran.
        this.inputStreamLatch.countDown();
        this.headersLatch.countDown();
    }

    @Override
    public boolean onHeaders(int code, Map<String, List<String>> headers, Object obj) {
        this.statusCode = code;
        this.statusMessage = ErrorConstant.getErrMsg(this.statusCode);
        this.headers = headers;
        this.headersLatch.countDown();
        return false;
    }

    @Override
    public void onInputStreamReceived(ParcelableInputStream stream, Object obj) {
        // The cast requires the stream to be an InputStreamImpl; any other implementation throws
        // ClassCastException here.
        this.inputStream = (InputStreamImpl) stream;
        this.inputStreamLatch.countDown();
    }

    public void setTask(ParcelableFuture task) {
        this.task = task;
    }
}
