package com.pd.sdk;

import android.content.Context;
import android.os.Build;

/**
 * OPPO 推送检测: a OPPO device with the OPPO push SDK.
 */
public class ChannelCheckerType10 extends FeatureCheck {

    public ChannelCheckerType10(int type) {
        super(type);
    }

    @Override
    public boolean checkEnvironment(Context context) {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    @Override
    public boolean checkState() {
        return hasClass("com.coloros.mcssdk.PushService");
    }

    @Override
    public boolean checkNetwork(Context context) {
        return true;
    }
}
