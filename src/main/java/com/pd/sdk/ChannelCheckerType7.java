package com.pd.sdk;

/**
 * Meizu 推送检测
 */
public class ChannelCheckerType7 extends VendorChannelChecker {

    public ChannelCheckerType7(int type) {
        super(type, "Meizu", "com.meizu.cloud.pushsdk.MzPushMessageReceiver");
    }
}
