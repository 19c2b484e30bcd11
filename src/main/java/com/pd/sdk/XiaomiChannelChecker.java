/*
 * Checks for the maker name "Xiaomi", ignoring case, and a loadable MiPushClient class.
 */
package com.pd.sdk;

/**
 * Xiaomi 推送检测
 */
public class XiaomiChannelChecker extends VendorChannelChecker {

    public XiaomiChannelChecker(int type) {
        super(type, "Xiaomi", "com.xiaomi.mipush.sdk.MiPushClient");
    }
}
