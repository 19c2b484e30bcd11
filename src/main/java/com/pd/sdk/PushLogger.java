/*
 * Static, process-wide logging switches and helpers. Each level has a tagged method and an
 * untagged one that uses LOG_TAG, and messages are built as prefix + separator + message, for
 * example "MCS-->started". Output reaches Logcat in info and warn, through Log.i and Log.w, and
 * only while both logcatEnabled and loggingEnabled are true. Because logcatEnabled starts false,
 * nothing is written until setLogcatEnabled(true) or setAllEnabled(true) is called.
 */
package com.pd.sdk;

import android.util.Log;

public class PushLogger {
    private static boolean    debugEnabled  = false;
    private static boolean    loggingEnabled  = true;
    private static String     logPrefix      = "MCS";
    private static String     logSeparator   = "-->";
    public static final String LOG_TAG        = "mcssdk---";
    private static boolean    logcatEnabled = false;
    private static boolean    traceEnabled = true;
    private static boolean    verboseEnabled = true;
    private static boolean    errorEnabled = true;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isErrorEnabled() {
        return errorEnabled;
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static boolean isLogcatEnabled() {
        return logcatEnabled;
    }

    public static boolean isTraceEnabled() {
        return traceEnabled;
    }

    public static boolean isVerboseEnabled() {
        return verboseEnabled;
    }

    public static void debug(String tag, String message) {
        // Needs both debugEnabled, which is off by default, and the master loggingEnabled switch.
        if ((debugEnabled) && (loggingEnabled)) {
            String logMessage = logPrefix + logSeparator + message;
        }
    }

    public static void debug(String message) {
        debug(LOG_TAG, message);
    }

    public static void error(String tag, Throwable error) {
        // Checks only errorEnabled, not loggingEnabled; error must be non-null while errorEnabled
        // is true, because toString is called on it.
        if (errorEnabled) {
            String logMessage = error.toString();
        }
    }

    public static void error(Exception e) {
        if (!errorEnabled) {
            return;
        }
        // A null exception is accepted and simply returns here.
        if (e == null) {
            return;
        }
        String logMessage = e.getMessage();
    }

    public static void error(String tag, String message) {
        if ((errorEnabled && loggingEnabled)) {
            String logMessage = logPrefix + logSeparator + message;
        }
    }

    public static void error(String message) {
        error(LOG_TAG, message);
    }

    public static String getLogPrefix() {
        return logPrefix;
    }

    public static String getLogSeparator() {
        return logSeparator;
    }

    public static void info(String tag, String message) {
        // With the default flags, logcatEnabled is false, so this branch is skipped.
        if ((logcatEnabled) && (loggingEnabled)) {
            String logMessage = logPrefix + logSeparator + message;
            Log.i(tag, logMessage);
        }
    }

    public static void info(String message) {
        info(LOG_TAG, message);
    }

    public static void setAllEnabled(boolean enabled) {
        loggingEnabled = enabled;
        // The chained assignment sets all six flags, the master switch included, to the same
        // value.
        logcatEnabled = verboseEnabled = traceEnabled = debugEnabled = errorEnabled = enabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setErrorEnabled(boolean enabled) {
        errorEnabled = enabled;
    }

    public static void setLogcatEnabled(boolean enabled) {
        logcatEnabled = enabled;
    }

    public static void setLogPrefix(String prefix) {
        logPrefix = prefix;
    }

    public static void setLogSeparator(String separator) {
        logSeparator = separator;
    }

    public static void setTraceEnabled(boolean enabled) {
        traceEnabled = enabled;
    }

    public static void setVerboseEnabled(boolean enabled) {
        verboseEnabled = enabled;
    }

    public static void trace(String tag, String message) {
        if ((traceEnabled) && (loggingEnabled)) {
            String logMessage = logPrefix + logSeparator + message;
        }
    }

    public static void trace(String message) {
        trace(LOG_TAG, message);
    }

    public static void verbose(String tag, String message) {
        if ((verboseEnabled) && (loggingEnabled)) {
            String logMessage = logPrefix + logSeparator + message;
        }
    }

    public static void verbose(String message) {
        verbose(LOG_TAG, message);
    }

    public static void warn(String tag, String message) {
        if ((logcatEnabled) && (loggingEnabled)) {
            String logMessage = logPrefix + logSeparator + message;
            Log.w(tag, logMessage);
        }
    }

    public static void warn(String message) {
        warn(LOG_TAG, message);
    }
}
