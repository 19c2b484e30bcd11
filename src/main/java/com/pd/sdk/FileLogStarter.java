package com.pd.sdk;

/**
 * Opens NimLogger's file log in the folder dirName under appKey's folder: startResume appends
 * each line to the file, startSafe gathers lines in a buffer file first (MappedFileLogger).
 */
public abstract class FileLogStarter extends LogManager {

    public static void startResume(String dirName, String appKey, String fileName, int level, int maxSize, int shrinkSize, boolean persist, FileLogger.Listener listener) {
        // The two starters differ only in the logger class; both pass null as init's second
        // argument.
        init(new AppendingFileLogger(), null, LogFileUtils.joinPath(appKey, dirName), fileName, level, maxSize, shrinkSize, persist, listener);
    }

    public static void startSafe(String dirName, String appKey, String fileName, int level, int maxSize, int shrinkSize, boolean persist, FileLogger.Listener listener) {
        init(new MappedFileLogger(), null, LogFileUtils.joinPath(appKey, dirName), fileName, level, maxSize, shrinkSize, persist, listener);
    }
}
