/*
 * Contract for a body source: read into a caller buffer, plus a completion check.
 */
package com.pd.sdk;

public interface BodyHandler {
    int read(byte[] buffer);

    boolean isComplete();
}
