/*
 * Base for asynchronous file loggers. Each level method captures the caller's thread id and time,
 * then queues a task on a single-thread executor. That task echoes the message to logcat and, if a
 * path is set and both the level and the Listener allow it, formats the line and hands it to
 * writeToFile. init, flush and closeAsync queue onOpened, onFlush and close on the same executor,
 * so subclass hooks run one at a time in submission order. Because of this, a write queued after
 * init always follows the open step. Subclasses supply the open, write, flush and close behaviour.
 */
package com.pd.sdk;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class FileLogger {

    public static final int MAX_LINE_LENGTH = 1024;
    private static final boolean DEBUG_ENABLED = true;
    /**
     * 1 << 20 is 1,048,576 bytes, so the defaults below are 8 MiB for the maximum size and 4 MiB
     * for the shrink size.
     */
    public static final int MAX_FILE_SIZE = 1 << 20;
    // 默认大小限制
    private static final int DEFAULT_MAX_SIZE = MAX_FILE_SIZE * 8;
    // 默认缩容字节数
    private static final int DEFAULT_SHRINK_SIZE = MAX_FILE_SIZE * 4;

    public String filePath;
    private int level = Log.DEBUG;
    private Listener filter;
    public int maxSize;
    public int shrinkSize;
/**
 * One worker thread runs every queued task in submission order, so the subclass hooks never run
 * concurrently with each other.
 */
private final Executor executor = Executors.newSingleThreadExecutor();

    public static int getLevel(FileLogger logger) {
        return logger.level;
    }

    private void logAt(int logLevel, String tag, String msg) {
        logInternal(logLevel, tag, msg, null);
    }

    public static Listener getFilter(FileLogger logger) {
        return logger.filter;
    }

    private void logInternal(final int logLevel, final String tag, final String msg, final Throwable throwable) {
        // These are captured on the caller's thread because the task runs later on the executor
        // thread, where the thread id and time would differ.
        final long threadId = Thread.currentThread().getId();
        final long currentTime = System.currentTimeMillis();
        postTask(new Runnable() {
            @Override
            public void run() {
                String dateStr = LogFormatter.formatTime(currentTime);
                // Logcat always gets the message, even when no file is configured. With a null
                // throwable, getStackTraceString returns an empty string, which leaves only a
                // trailing newline.
                String logcatMsg = msg + "\n" + Log.getStackTraceString(throwable);
                Log.println(logLevel, tag, threadId + "/" + logcatMsg);
                // File output stays off until init has set a path.
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    // level is read when the task runs, so a setLevel call also affects tasks
                    // already queued. For example, with level INFO (4), a DEBUG (3) message is
                    // logged to logcat but not written to the file.
                    if (level <= logLevel && (filter == null || filter.isEnabled())) {
                        String fileMessage = LogFormatter.formatLine(tag, dateStr, msg, throwable);
                        writeToFile(fileMessage);
                    }
                }
            }
        });
    }

    private void postTask(Runnable runAction) {
        executor.execute(runAction);
    }

    public void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public void flush() {
        // Before init, flush does nothing. After init, the flush is queued behind any pending
        // writes, so it runs after them.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        postTask(new Runnable() {
            @Override
            public void run() {
                onFlush();
            }
        });
    }

    public abstract void onFlush();

    public void debug(String tag, String msg, Throwable tr) {
        logInternal(Log.DEBUG, tag, msg, tr);
    }

    public void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public void error(String tag, String msg, Throwable throwable) {
        logInternal(Log.ERROR, tag, msg, throwable);
    }

    public void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public void info(String tag, String msg, Throwable tr) {
        logInternal(Log.INFO, tag, msg, tr);
    }

    public void init(String dirName, String fileName, int level, final int maxSize, final int shrinkSize, final boolean shouldOpen, Listener listener) {
        this.filePath = LogFileUtils.joinPath(dirName, fileName);
        this.level = level;
        this.filter = listener;
        this.maxSize = maxSize;
        this.shrinkSize = shrinkSize;
        // Zero or negative sizes fall back to the defaults, so a maxSize of 0 becomes 8 MiB and a
        // shrinkSize of -1 becomes 4 MiB.
        if (maxSize <= 0) {
            this.maxSize = DEFAULT_MAX_SIZE;
        }
        if (shrinkSize <= 0) {
            this.shrinkSize = DEFAULT_SHRINK_SIZE;
        }
        // The open step is queued rather than called directly, so it runs on the logging thread
        // ahead of any write queued afterwards.
        postTask(new Runnable() {
            @Override
            public void run() {
                FileLogger.this.onOpened(shouldOpen);
            }
        });
    }

    public void closeAsync() {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        postTask(new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }

    public void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public abstract void onOpened(boolean shouldOpen);

    public abstract void writeToFile(String fileMessage);

    public abstract void close();

    public void verbose(String tag, String msg, Throwable tr) {
        logInternal(Log.VERBOSE, tag, msg, tr);
    }

    public void warn(String tag, String msg, Throwable tr) {
        logInternal(Log.WARN, tag, msg, tr);
    }

    /**
     * The Listener is asked on every file write and is never consulted for logcat output.
     */
    public interface Listener {
        boolean isEnabled();
    }
}
