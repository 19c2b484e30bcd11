/*
 * Passes the type, the Meizu vendor string and the Meizu push receiver class name to
 * VendorChannelChecker.
 */
package com.pd.sdk;

/**
 * Meizu 推送检测
 */
public class MeizuChannelChecker extends VendorChannelChecker {

    public MeizuChannelChecker(int type) {
        super(type, "Meizu", "com.meizu.cloud.pushsdk.MzPushMessageReceiver");
    }
}
