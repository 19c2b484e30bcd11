package com.bridelia.android_log_sdk;

/**
 * 日志级别. A record whose level is below the configured one (LogConfig) is dropped.
 */
public enum LogLevel {
    debug(1),
    info(2),
    warn(3),
    error(4);
    /**
     * Comparisons use these numbers, not ordinal(). Keep them rising with severity.
     */
    private int level;

    LogLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
