/*
 * Holds a single public string constant, NOTI_EXTRA_KEY, for shared use.
 */
package com.pd.sdk;

public class NotiExtras {
    public static final String NOTI_EXTRA_KEY = "NIM_EXTRA_NOTI";
}
