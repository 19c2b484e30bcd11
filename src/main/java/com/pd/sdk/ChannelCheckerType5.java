package com.pd.sdk;

/**
 * Xiaomi 推送检测
 */
public class ChannelCheckerType5 extends VendorChannelChecker {

    public ChannelCheckerType5(int type) {
        super(type, "Xiaomi", "com.xiaomi.mipush.sdk.MiPushClient");
    }
}
