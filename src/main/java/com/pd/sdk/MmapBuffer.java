package com.pd.sdk;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Log buffer of MappedFileLogger, as a plain file: lines gather in the buffer file and move to the log
 * file on flush, on close, once the buffer passes BUFFER_SIZE, and at the next open when a run
 * ended before that.
 */
public class MmapBuffer {

    private static final int BUFFER_SIZE = 64 * 1024;

    private String bufferPath;
    private String filePath;

    public void open(String bufferPath, String filePath) {
        this.bufferPath = bufferPath;
        this.filePath = filePath;
        // Flushing at open moves lines a previous run left in the buffer file.
        flush();
    }

    public void write(String text) {
        if (bufferPath == null) {
            return;
        }
        LogFileUtils.appendText(text, bufferPath);
        // Checked after the append, so one write can take the buffer past 64 KiB before it moves.
        if (new File(bufferPath).length() >= BUFFER_SIZE) {
            flush();
        }
    }

    public void flush() {
        if (bufferPath == null) {
            return;
        }
        File buffer = new File(bufferPath);
        if (buffer.length() <= 0) {
            return;
        }
        try {
            LogFileUtils.appendText(new String(Files.readAllBytes(buffer.toPath()), StandardCharsets.UTF_8), filePath);
            // Deleted only once the append returns; if reading throws, the buffer file is kept for
            // the next flush.
            buffer.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        flush();
        // After close, write and flush do nothing until open is called again.
        bufferPath = null;
    }
}
