/*
 * Appending logger that runs the parent's trim step, then derives a sibling path by inserting
 * "_mapped" before the file's extension. It hands both paths to an MmapBuffer, and afterwards
 * routes writes, flushes and closes to that buffer.
 */
package com.pd.sdk;

import java.io.File;

public class MappedFileLogger extends AppendingFileLogger {

    private static final String MAPPED_SUFFIX = "_mapped";

    private MmapBuffer mapper;

    @Override
    public void onOpened(boolean shouldOpen) {
        super.onOpened(shouldOpen);
        // filePath must contain a separator, because lastIndexOf returns -1 otherwise and
        // substring then throws. For example, /d/nim.log gives the mapped path /d/nim_mapped.log.
        String dirName = filePath.substring(0, filePath.lastIndexOf(File.separator));
        String fileName = LogFileUtils.getFileName(filePath);
        String mappedPath;
        if (LogFileUtils.hasExtension(fileName)) {
            mappedPath = dirName + File.separator + LogFileUtils.removeExtension(fileName) + MAPPED_SUFFIX + "." + LogFileUtils.getExtension(
                    fileName);
        } else {
            mappedPath = dirName + File.separator + fileName + MAPPED_SUFFIX;
        }
        // The same buffer is reused if the logger is opened again.
        if (mapper == null) {
            mapper = new MmapBuffer();
        }
        mapper.open(mappedPath, filePath);
    }

    @Override
    public void writeToFile(String fileMessage) {
        // mapper stays null until onOpened runs, so any write that reaches this point earlier is
        // discarded.
        if (mapper != null) {
            mapper.write(fileMessage);
        }
    }

    @Override
    public void close() {
        if (mapper != null) {
            mapper.close();
        }
    }

    @Override
    public void onFlush() {
        if (mapper != null) {
            mapper.flush();
        }
    }
}
