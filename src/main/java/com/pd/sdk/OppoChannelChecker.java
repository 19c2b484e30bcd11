/*
 * Passes the type, the OPPO vendor string and the ColorOS push service class name to
 * VendorChannelChecker.
 */
package com.pd.sdk;

/**
 * OPPO 推送检测
 */
public class OppoChannelChecker extends VendorChannelChecker {

    public OppoChannelChecker(int type) {
        super(type, "OPPO", "com.coloros.mcssdk.PushService");
    }
}
