package com.pd.sdk;

import android.content.Context;
import android.os.Build;

/**
 * vivo 推送检测: a vivo device with the vivo push SDK.
 */
public class ChannelCheckerType9 extends FeatureCheck {

    public ChannelCheckerType9(int type) {
        super(type);
    }

    @Override
    public boolean checkEnvironment(Context context) {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    @Override
    public boolean checkState() {
        return hasClass("com.vivo.push.PushClient");
    }

    @Override
    public boolean checkNetwork(Context context) {
        return true;
    }
}
