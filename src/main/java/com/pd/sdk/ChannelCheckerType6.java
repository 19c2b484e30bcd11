package com.pd.sdk;

/**
 * Huawei 推送检测
 */
public class ChannelCheckerType6 extends VendorChannelChecker {

    public ChannelCheckerType6(int type) {
        super(type, "HUAWEI", "com.huawei.hms.push.HmsMessageService");
    }
}
