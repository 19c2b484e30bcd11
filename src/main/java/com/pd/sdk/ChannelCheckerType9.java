package com.pd.sdk;

/**
 * vivo 推送检测
 */
public class ChannelCheckerType9 extends VendorChannelChecker {

    public ChannelCheckerType9(int type) {
        super(type, "vivo", "com.vivo.push.PushClient");
    }
}
