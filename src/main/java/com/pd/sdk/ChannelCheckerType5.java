package com.pd.sdk;

import android.content.Context;
import android.os.Build;

/**
 * Xiaomi 推送检测: a Xiaomi device with the Xiaomi push SDK.
 */
public class ChannelCheckerType5 extends FeatureCheck {

    public ChannelCheckerType5(int type) {
        super(type);
    }

    @Override
    public boolean checkEnvironment(Context context) {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    @Override
    public boolean checkState() {
        return hasClass("com.xiaomi.mipush.sdk.MiPushClient");
    }

    @Override
    public boolean checkNetwork(Context context) {
        return true;
    }
}
