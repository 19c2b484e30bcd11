/*
 * Wraps the system DownloadManager in one shared instance that enqueues APK downloads and removes
 * them by id. startDownload builds a request allowed over mobile or Wi-Fi with the package-archive
 * MIME type, a notification title and description and an optional target file. It then enqueues
 * the request and keeps the id in lastTaskId. That returned id is what cancelTask and
 * DownloadObserver expect. Failures while building or enqueueing are logged and rethrown as an
 * IOException.
 */
package com.pd.sdk;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bridelia.android_log_sdk.LogCollectorManager;

import java.io.File;
import java.io.IOException;

public class DownloadHelper {

    public static final Uri DOWNLOADS_URI = Uri
            .parse("content://downloads/my_downloads");
    public static final String LOG_TAG = "AutoDownLoadManager";


    private static DownloadHelper instance;

    /**
     * The first call creates the instance with its context; later calls return that instance and
     * ignore their own argument.
     */
    public static DownloadHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                instance = new DownloadHelper(context);
            }
        }
        return instance;
    }

    private Context context;
    private DownloadManager downloadManager;
    private long lastTaskId;

    private DownloadHelper(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }


    /**
     * Returns the count DownloadManager.remove reports, or 0 when remove throws.
     */
    public int cancelTask(long taskId) {
        int result = 0;
        try {
            result = downloadManager.remove(taskId);
        } catch (Exception e) {

        }
        return result;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /**
     * 开始下载
     *
     * @param url     下载链接
     */
    public long startDownload(Context context,
                              String url, String filePath, String title, String description, boolean isVisibleInDownloadsUi)
            throws IOException {
        // Replaces the context stored at creation with the caller's.
        this.context = context;
        try {
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(url));
            // 设置下载时网络类型
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                    | DownloadManager.Request.NETWORK_WIFI);

            // 设置是否显示下载通知栏
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                // VISIBILITY_VISIBLE shows the notification while the download runs and removes it
                // once it completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            } else {
                request.setShowRunningNotification(true);
            }

            // 设置文件的MIME类型
            request.setMimeType("application/vnd.android.package-archive");
            // 设置下载通知栏的信息描述
            request.setDescription(description);
            // 设置下载通知栏的标题
            request.setTitle(title);

            // 设置下载的文件位置
            if (!TextUtils.isEmpty(filePath)) {
                // With an empty or null filePath no destination is set, so DownloadManager uses
                // its own default location.
                request.setDestinationUri(Uri.fromFile(new File(filePath)));
            }

            request.setVisibleInDownloadsUi(isVisibleInDownloadsUi);

            // 添加一个下载任务
            lastTaskId = downloadManager.enqueue(request);
            // lastTaskId is overwritten on each call, so it holds only the most recent enqueue.
            LogCollectorManager.sharedInstance().recordWarn("start download" + lastTaskId);
        } catch (Exception e) {
            LogCollectorManager.sharedInstance().recordWarn("start download failure :" + e.getMessage());
            if (!StringUtils.isEmpty(e.getMessage())) {
                e.getMessage();
            }
            // Every failure becomes the same IOException; the original message appears only in the
            // warning log above.
            throw new IOException("开启下载任务失败");
        }
        return lastTaskId;
    }

}
