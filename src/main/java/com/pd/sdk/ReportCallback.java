/*
 * Declares a report hook and a session hook with type and duration.
 */
package com.pd.sdk;

public interface ReportCallback {
    void report();
    void sendSession(int type, long duration);
}
