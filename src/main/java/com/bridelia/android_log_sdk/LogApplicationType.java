/*
 * Names the kinds of APPLICATION record; each constant carries the lowercase string that getValue
 * hands out for the log.
 */
package com.bridelia.android_log_sdk;

/**
 * 应用日志类型, the name of an APPLICATION record.
 */
public enum LogApplicationType {
    SESSION_START("session_start"),
    SESSION_END("session_end"),
    STARTUP_STEP("startup_step"),
    EXCEPTION("exception"),
    CLOSE("close");
    private String value;

    LogApplicationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
