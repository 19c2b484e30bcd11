/*
 * Integer status constants; STATUS_IDLE and STATUS_NONE share the value 0, so they cannot be told
 * apart by value.
 */
package com.pd.sdk;

public interface StatusCodes {
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_FAILED = -2;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_PENDING = 2;
    public static final int STATUS_UNKNOWN = -1;
}
