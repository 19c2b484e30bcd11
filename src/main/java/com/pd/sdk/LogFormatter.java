package com.pd.sdk;

import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text of the file log: the time stamp, the line, and the day's file name.
 */
public class LogFormatter {

    public static String formatTime(long time) {
        // A new SimpleDateFormat is made on every call because the class is not thread-safe.
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
    }

    /**
     * One line, "date tag: msg", then the stack trace when there is a throwable.
     */
    public static String formatLine(String tag, String date, String msg, Throwable throwable) {
        // msg is appended as given, so a null msg is written as "null".
        StringBuilder line = new StringBuilder().append(date).append(' ').append(tag).append(": ").append(msg).append('\n');
        if (throwable != null) {
            line.append(Log.getStackTraceString(throwable)).append('\n');
        }
        return line.toString();
    }

    /**
     * The name with today's date before the extension: "app.log" becomes "app_20240131.log".
     */
    public static String resolveFileName(String fileName) {
        // null or "" comes back as is, with no date added.
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        // Uses the device's time zone and the current day, so the name changes at local midnight.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (LogFileUtils.hasExtension(fileName)) {
            return LogFileUtils.removeExtension(fileName) + "_" + day + "." + LogFileUtils.getExtension(fileName);
        }
        // Without an extension the date goes at the end: "app" becomes "app_" followed by the
        // yyyyMMdd day.
        return fileName + "_" + day;
    }
}
