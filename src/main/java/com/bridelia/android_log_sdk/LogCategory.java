/*
 * Splits records into application and network logs, each with its string value.
 */
package com.bridelia.android_log_sdk;

/**
 * 日志分类
 */
public enum LogCategory {
    APPLICATION("application"),
    NETWORK("network");
    private String value;

    LogCategory(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
