/*
 * Holds two public integer constants, named as a primary and a backup port.
 */
package com.pd.sdk;

public class RequestCodes {
    public static final int PORT_PRIMARY = 61000;
    public static final int PORT_BACKUP = 61001;
}
