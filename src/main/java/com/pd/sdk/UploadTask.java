package com.pd.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs a batch of log records (a JSON array) to the upload URL. On a 2xx answer the store's
 * batch is cleared; on any failure it is kept and goes out again with the next batch.
 */
public class UploadTask implements Runnable {
    private LogStore store;
    private String url;
    private String logsJson;

    public UploadTask(Context context, LogStore store, String url, String logsJson) {
        this.store = store;
        this.url = url;
        this.logsJson = logsJson;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            // openConnection does not connect yet; connecting happens at getOutputStream.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // The body is written as UTF-8 to match the charset in the Content-Type.
            out.write(logsJson.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // Only a 2xx answer clears the batch. Any other code keeps it for the next upload.
            if (code >= 200 && code < 300) {
                store.resetCache();
            }
        } catch (IOException e) {
            // IO failures are only printed. Runtime exceptions are not caught and leave run.
            e.printStackTrace();
        } finally {
            if (connection != null) {
                // Disconnecting in finally releases the connection on both the success and the
                // failure path.
                connection.disconnect();
            }
        }
    }
}
