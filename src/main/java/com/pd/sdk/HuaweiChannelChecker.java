/*
 * Passes the type, the Huawei vendor string and the HMS push service class name to
 * VendorChannelChecker.
 */
package com.pd.sdk;

/**
 * Huawei 推送检测
 */
public class HuaweiChannelChecker extends VendorChannelChecker {

    public HuaweiChannelChecker(int type) {
        super(type, "HUAWEI", "com.huawei.hms.push.HmsMessageService");
    }
}
