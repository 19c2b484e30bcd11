/*
 * Watches one DownloadManager row and turns each content change into the DownloadListener call
 * that matches the row's status. On every onChange it queries the row by downloadId, reads the
 * status and reason columns, and calls onPending, onPaused, onFailed, onSuccessful or onProgress.
 * Paused and failed calls also carry a text name for the reason, built by describeStatus. The
 * static helpers read the same row to find where the file was written, choosing the column by API
 * level. No state is kept beyond the constructor arguments, so each change just re-reads the
 * current row.
 */
package com.pd.sdk;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

public class DownloadObserver extends ContentObserver {

    /**
     * Id returned by DownloadManager.enqueue, for example from DownloadHelper.startDownload; only
     * this row is ever queried.
     */
    private final long downloadId;
    private final DownloadManager downloadManager;
    private final DownloadListener listener;

    public DownloadObserver(Handler handler, DownloadManager downloadManager, long downloadId, DownloadListener listener) {
        // As with any ContentObserver, the handler decides which thread onChange runs on.
        super(handler);
        this.downloadManager = downloadManager;
        this.downloadId = downloadId;
        this.listener = listener;
    }

    /**
     * Returns null when the query gives no cursor, no matching row, or a null URI.
     */
    public static String queryLocalPath(DownloadManager downloadManager, long downloadId, String columnName) {
        String path = null;
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Above API 23 the path comes from parsing local_uri and taking its path part,
                    // and columnName is not used; otherwise columnName is read directly, and
                    // getColumnIndexOrThrow throws if that column is absent.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//7.0+
                        String filePath = cursor.getString(cursor.getColumnIndex("local_uri"));
                        if (filePath != null) {
                            path = Uri.parse(filePath).getPath();
                        }
                    } else {
                        path = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
                    }
                }
            } finally {
                // The cursor is closed in finally even when a column lookup throws.
                cursor.close();
            }
        }
        return path;
    }


    public static String getLocalPath(final DownloadManager downloadManager,
                                      long downloadId) {
        // Below Honeycomb it asks for local_uri, otherwise local_filename; on API levels above 23
        // queryLocalPath reads local_uri whatever column is passed.
        String column = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? "local_uri" : "local_filename";
        return queryLocalPath(downloadManager, downloadId, column);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Without a listener there is nobody to notify, so the row is not queried.
        if (listener == null) {
            return;
        }
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    final int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    // The reason is read for every status but only used for paused and failed.
                    final int reasonCode = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON));

                    switch (status) {
                        case DownloadManager.STATUS_PENDING: {
                            listener.onPending();
                            break;
                        }
                        case DownloadManager.STATUS_PAUSED: {
                            listener.onPaused(reasonCode, describeStatus(status, reasonCode));
                            break;
                        }
                        case DownloadManager.STATUS_FAILED: {
                            listener.onFailed(reasonCode, describeStatus(status, reasonCode));
                            break;
                        }
                        case DownloadManager.STATUS_SUCCESSFUL: {
                            listener.onSuccessful();
                            break;
                        }
                        case DownloadManager.STATUS_RUNNING: {
                            // DownloadManager reports a total size of -1 until the size is known,
                            // so the first progress calls may carry -1 as totalBytes.
                            final int totalBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            final int downloadedBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            listener.onProgress(totalBytes, downloadedBytes);
                            break;
                        }
                        // Any other status value is ignored.
                        default:
                            break;
                    }
                }
            } finally {
                cursor.close();
            }
        }

    }

    /**
     * Returns the name of the matching PAUSED_ or ERROR_ constant, or an empty string for other
     * statuses or unmatched reasons. For a failed download, DownloadManager stores the HTTP status
     * code as the reason when an HTTP error occurred, so a reason of 404 yields "".
     */
    private String describeStatus(int status, int reason) {
        StringBuilder builder = new StringBuilder();
        if (status == DownloadManager.STATUS_PAUSED) {
            switch (reason) {
                case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                    builder.append("PAUSED_QUEUED_FOR_WIFI");
                    break;
                case DownloadManager.PAUSED_UNKNOWN:
                    builder.append("PAUSED_UNKNOWN");
                    break;
                case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                    builder.append("PAUSED_WAITING_FOR_NETWORK");
                    break;
                case DownloadManager.PAUSED_WAITING_TO_RETRY:
                    builder.append("PAUSED_WAITING_TO_RETRY");
                    break;
            }
        } else if (status == DownloadManager.STATUS_FAILED) {
            switch (reason) {
                case DownloadManager.ERROR_CANNOT_RESUME:
                    builder.append("ERROR_CANNOT_RESUME");
                    break;
                case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                    builder.append("ERROR_DEVICE_NOT_FOUND");
                    break;
                case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                    builder.append("ERROR_FILE_ALREADY_EXISTS");
                    break;
                case DownloadManager.ERROR_FILE_ERROR:
                    builder.append("ERROR_FILE_ERROR");
                    break;
                case DownloadManager.ERROR_HTTP_DATA_ERROR:
                    builder.append("ERROR_HTTP_DATA_ERROR");
                    break;
                case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                    builder.append("ERROR_TOO_MANY_REDIRECTS");
                    break;
                case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                    builder.append("ERROR_UNHANDLED_HTTP_CODE");
                    break;
                case DownloadManager.ERROR_UNKNOWN:
                    builder.append("ERROR_UNKNOWN");
                    break;
                case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                    builder.append("ERROR_INSUFFICIENT_SPACE");
                    break;
            }
        }
        return builder.toString();
    }

}
