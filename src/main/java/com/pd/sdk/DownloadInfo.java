/*
 * A plain get/set holder for one download's settings and progress. No method checks or derives
 * anything, so unset references stay null and unset lengths stay 0.
 */
package com.pd.sdk;

import com.bridelia.common.download.downloadinfo.DownState;

/**
 * One download: the URL, the cache it is written to, its API, state, lengths and callback.
 */
public class DownloadInfo {

    private String url;
    private DownloadApi api;
    /**
     * The state is a DownState from the common download library and stays null until setState is
     * called.
     */
    private DownState state;
    private int connectTimeout = 10;
    private int threadCount;
    private DiskCacheHelper cache;
    private String savePath;
    /**
     * The callback is typed on DownloadInfo, so its onSuccess receives a DownloadInfo rather than
     * the downloaded bytes.
     */
    private DownloadCallback<DownloadInfo> callback;
    /**
     * Both lengths are longs, so sizes above 2 GB don't overflow.
     */
    private long countLength;
    private long readLength;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public DownloadApi getApi() {
        return api;
    }

    public void setApi(DownloadApi api) {
        this.api = api;
    }

    public DownState getState() {
        return state;
    }

    public void setState(DownState state) {
        this.state = state;
    }

    /**
     * In seconds; 10 unless set, OkHttp's own default.
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public DiskCacheHelper getCache() {
        return cache;
    }

    public void setCache(DiskCacheHelper cache) {
        this.cache = cache;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public DownloadCallback<DownloadInfo> getCallback() {
        return callback;
    }

    public void setCallback(DownloadCallback<DownloadInfo> callback) {
        this.callback = callback;
    }

    public long getCountLength() {
        return countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }
}
