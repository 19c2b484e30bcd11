package com.pd.sdk;

import android.content.Context;
import android.os.Build;

/**
 * Meizu 推送检测: a Meizu device with the Meizu push SDK.
 */
public class ChannelCheckerType7 extends FeatureCheck {

    public ChannelCheckerType7(int type) {
        super(type);
    }

    @Override
    public boolean checkEnvironment(Context context) {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    @Override
    public boolean checkState() {
        return hasClass("com.meizu.cloud.pushsdk.MzPushMessageReceiver");
    }

    @Override
    public boolean checkNetwork(Context context) {
        return true;
    }
}
