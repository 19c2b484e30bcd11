package com.pd.sdk;

/**
 * OPPO 推送检测
 */
public class ChannelCheckerType10 extends VendorChannelChecker {

    public ChannelCheckerType10(int type) {
        super(type, "OPPO", "com.coloros.mcssdk.PushService");
    }
}
