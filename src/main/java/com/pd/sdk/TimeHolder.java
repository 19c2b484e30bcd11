/*
 * Holds a single shared start timestamp, which stays 0 until some caller assigns it.
 */
package com.pd.sdk;

public class TimeHolder {
    public static  long  startTime;
}
