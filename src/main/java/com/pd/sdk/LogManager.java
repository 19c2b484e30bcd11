/*
 * Keeps one FileLogger and one tag prefix in static fields shared by every logging method. init
 * installs and configures a logger, and calls that reach getLogger before init get a default one
 * instead. Every message goes through withPrefix for the tag and identity for the content before
 * reaching the logger. flush closes the current logger asynchronously and leaves the field set.
 */
package com.pd.sdk;

import android.text.TextUtils;
import android.util.Log;

/**
 * Static logging facade. Each call prefixes the tag and delegates to a lazily created FileLogger.
 */
public abstract  class LogManager {
    /**
     * Null until init or the first getLogger call; most methods reach it only through getLogger.
     */
    private static FileLogger logger;
    /**
     * Set only by init; the default setup passes null, so tags then go out unprefixed.
     */
    private static String tagPrefix;

    public static void info(String tag, String content) {
        getLogger().info(withPrefix(tag), identity(content));
    }
    /**
     * Example: with tagPrefix "app" and tag "net" the result is "[app]net"; a null or empty prefix
     * returns the tag unchanged.
     */
    public static String withPrefix(String tag){
        if (!TextUtils.isEmpty(tagPrefix)){
            tag = "["+tagPrefix +"]"+ tag;
        }
        return tag;
    }
    /**
     * Uses the fixed tag "core", which is still prefixed like any other tag.
     */
    public static void coreInfo(String content) {
        getLogger().info(withPrefix("core"), identity(content));
    }

    public static void warn(String tag, String content) {
        getLogger().warn(withPrefix(tag), identity(content));
    }

    public static void debug(String tag, String content) {
        getLogger().debug(withPrefix(tag), identity(content));
    }

    public static void warnWithThrowable(String tag, String content, Throwable e) {
        getLogger().warn(withPrefix(tag), identity(content), e);
    }

    public static void debugWithThrowable(String tag, String content, Throwable e) {
        getLogger().debug(withPrefix(tag), identity(content), e);
    }
    /**
     * On first use this installs a DailyFileLogger at level Log.DEBUG with no prefix, path, sizes, opening or
     * listener.
     */
    public static FileLogger getLogger() {
        if (logger == null) {
            initDefault();
        }

        return logger;
    }

    public static void infoWithThrowable(String tag, String content, Throwable e) {
        getLogger().info(withPrefix(tag), identity(content), e);
    }

    /**
     * The field and prefix are replaced before logger.init runs; calling init again swaps in the
     * new logger without closing the previous one here.
     */
    public static void init(FileLogger task, String tagPrefix, String logPath, String logFileName, int logLevel, int maxSize, int shrinkSize, boolean shouldOpen, FileLogger.Listener listener) {
        logger = task;
        LogManager.tagPrefix = tagPrefix;
        logger.init(logPath, logFileName, logLevel, maxSize, shrinkSize, shouldOpen, listener);
    }

    private static void initDefault(){
        init(new DailyFileLogger(),null, null,null,
                Log.DEBUG, 0,0, false, null);
    }

    /**
     * Never creates a logger, so when nothing has logged yet there is nothing to close.
     */
    public static void flush() {
        if (logger != null) {
            logger.closeAsync();
        }
    }

    public static void logTest(String content) {
        getLogger().debug(withPrefix("test"), identity(content));
    }

    public static void logUi(String content){
        getLogger().info(withPrefix("ui"), identity(content));
    }

    public static void logTagged(String tag, String content) {
        logger.verbose(withPrefix(tag),identity(content));
    }

    public static void error(String tag, String content) {
        getLogger().error(withPrefix(tag), identity(content));
    }

    public static void errorWithThrowable(String tag, String content, Throwable e) {
        getLogger().error(withPrefix(tag), identity(content), e);
    }
    /**
     * Writes through the logger's error method, the same call errorWithThrowable makes.
     */
    public static void fatalWithThrowable(String tag, String content, Throwable e) {
        getLogger().error(withPrefix(tag), identity(content), e);
    }

    /**
     * Content is an empty string, so only the tag and the throwable carry information.
     */
    public static void errorThrowable(String tag, Throwable e) {
        getLogger().error(withPrefix(tag),identity(""), e);
    }

    /**
     * Returns content unchanged; every logging method in this class passes its content through
     * here.
     */
    public static String identity(String content){
        return content;
    }
}
