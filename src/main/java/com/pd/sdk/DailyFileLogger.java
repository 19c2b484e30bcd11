/*
 * Appending logger whose file name is resolved again through LogFormatter.resolveFileName on every
 * write, so the target file can change between writes while the directory stays fixed.
 */
package com.pd.sdk;

import java.io.File;

public class DailyFileLogger extends AppendingFileLogger {

    private String dirName;
    private String fileName;

    @Override
    public void init(String dirName, String fileName, int level, int maxSize, int shrinkSize, boolean shouldOpen, Listener listener) {
        // The raw directory and name are kept so that writeToFile can resolve the name again
        // later.
        this.dirName = dirName;
        this.fileName = fileName;
        super.init(dirName, LogFormatter.resolveFileName(fileName), level, maxSize, shrinkSize, shouldOpen, listener);
    }

    @Override
    public void writeToFile(String fileMessage) {
        // filePath is overwritten on each write, so a later flush or closeAsync check sees the
        // most recent path.
        filePath = dirName + File.separator + LogFormatter.resolveFileName(fileName);
        LogFileUtils.appendText(fileMessage, filePath);
    }
}
