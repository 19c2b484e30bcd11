/*
 * Names the outcomes of a network request, from business success or failure to timeout, no network
 * or a non-200 status.
 */
package com.bridelia.android_log_sdk;

/**
 * 网络日志类型, the name of a NETWORK record.
 */
public enum LogNetworkType {
    BUSINESS_SUCCESS("business_success"),
    BUSINESS_FAIL("business_fail"),
    OVERTIME("overtime"),
    NO_NETWORK("no_network"),
    NO_200("no_200");
    private String value;

    LogNetworkType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
