/*
 * Checks for the vivo maker name, ignoring case, and a loadable com.vivo.push.PushClient class.
 */
package com.pd.sdk;

/**
 * vivo 推送检测
 */
public class VivoChannelChecker extends VendorChannelChecker {

    public VivoChannelChecker(int type) {
        super(type, "vivo", "com.vivo.push.PushClient");
    }
}
