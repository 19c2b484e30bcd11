/*
 * Buffers log records as JSON strings in memory and turns them into one JSON array string for
 * upload. save renders a record to JSON and appends it to the pending list, buildJsonArray appends
 * every pending entry to the cached array and returns it, and clearPending then empties the list.
 * Only resetCache empties the cached array, so each build returns all records built since the last
 * reset, not just the newest batch. addLog, buildJsonArray and clearPending lock this object, the
 * same lock LogCollector takes around build and clear.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridelia.android_log_sdk.LogCategory;
import com.bridelia.android_log_sdk.LogLevel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogStore {
    /**
     * 存放待上传的日志.
     */
    private List<String> pendingLogs = new ArrayList<>();

    /**
     * Cache pending logs to avoid waste CPU time.
     */
    private String cachedJson = "[]";
    private Context context;
    private final SharedPreferences prefs;

    public static final String PREFS_NAME = "LOG_COLLECTOR_STORE";

    public LogStore(final Context context) {
        // A null context is rejected at once, since both the prefs and LogRecord.toJson need it.
        if (context == null) {
            throw new IllegalArgumentException("must provide valid context");
        }
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
    }

    private synchronized void addLog(final String content) {
        try {
            pendingLogs.add(content);
        } catch (ArrayIndexOutOfBoundsException aibe) {
            aibe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deep copy list type values via ObjectOutputStream and ObjectInputStream.
     *
     * @param src source list
     * @param <T> type of list
     * @return a deep copy of the given list
     */
    private static <T> List<T> copyList(List<T> src) {
        // Round-trips the list through Java serialization to get an independent copy; on any
        // failure it returns src itself, so the caller then iterates the live list.
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            return (List<T>) in.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    /**
     * Resets the cached JSON array.
     */
    public void resetCache() {
        cachedJson = "[]";
    }

    public boolean save(final LogCategory category, final String data, long timestamp, long serverTimestamp, Map<String, String> commonParams, final LogLevel level,
                        Map<String, String> extraParams, Map<String, DesensitizeRule> attachments) {
        String content = new LogRecord(category, data, timestamp, serverTimestamp, commonParams, level, extraParams, attachments).toJson(context);
        if (StringUtils.isNotEmpty(content)) {
            addLog(content);
            return true;
        } else {
            return false;
        }
    }

    public synchronized void clearPending() {
        pendingLogs.clear();
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public int getPendingCount() {
        return pendingLogs.size();
    }

    public synchronized String buildJsonArray() {
        try {
            // Example: with cachedJson holding 2 records and 3 pending entries, one of which is
            // not a JSON object, the result holds 4 records because the bad entry is skipped. If
            // cachedJson itself fails to parse, the old string is returned unchanged.
            JSONArray jsonArray = new JSONArray(cachedJson);
            if (pendingLogs != null && pendingLogs.size() > 0) {
                List<String> dst = copyList(pendingLogs);
                for (String log : dst) {
                    try {
                        JSONObject jsonObject = new JSONObject(log);
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                    }
                }

                // Rewritten only when there were pending entries, so an empty list returns the
                // cache as it is.
                cachedJson = jsonArray.toString();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cachedJson;
    }

    public boolean isErrorLevel(LogLevel level){
        // Compares numbers, so any level that shares error's number counts as error.
        return level.getLevel()==LogLevel.error.getLevel();
    }
}
