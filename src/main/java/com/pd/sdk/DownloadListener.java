package com.pd.sdk;

import android.content.Context;

/**
 * Receives the state changes of one download. DownloadObserver calls every method here except
 * onDownloadReady.
 */
public interface DownloadListener {
    void onDownloadReady(Context context,String path);

    /**
     * 已经在等待执行
     */
    void onPending();

    /**
     * 下载中的进度
     *
     * @param totalBytes      文件总大小
     * @param downloadedBytes 当前下载的文件大小
     */
    void onProgress(int totalBytes, int downloadedBytes);

    /**
     * 下载失败，得知失败原因
     *
     * @param reasonCode 失败原因代码
     * @param reason     失败描述文字
     */
    void onFailed(int reasonCode, String reason);

    /**
     * 下载暂停
     *
     * @param reasonCode 暂停原因代码
     * @param reason     暂停原因文字描述
     */
    void onPaused(int reasonCode, String reason);

    /**
     * 下载成功
     */
    void onSuccessful();
}
