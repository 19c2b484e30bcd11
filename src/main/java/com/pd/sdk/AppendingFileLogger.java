/*
 * Writes each formatted line by appending text to filePath; when opened with shouldOpen true, it
 * first trims the file using the maxSize and shrinkSize set in init.
 */
package com.pd.sdk;

public class AppendingFileLogger extends FileLogger {

    private static final String TAG = "Log";

    @Override
    public void onOpened(boolean shouldOpen) {
        if (shouldOpen) {
            LogFileUtils.trimToTail(filePath, maxSize, shrinkSize);
            info(TAG, "shrink log success");
        }
    }

    @Override
    public void writeToFile(String fileMessage) {
        LogFileUtils.appendText(fileMessage, filePath);
    }

    @Override
    public void close() {

    }

    @Override
    public void onFlush() {

    }

}
