package com.pd.sdk;

import android.content.Context;
import android.os.Build;

/**
 * Huawei 推送检测: a HUAWEI device with the Huawei push SDK.
 */
public class ChannelCheckerType6 extends FeatureCheck {

    public ChannelCheckerType6(int type) {
        super(type);
    }

    @Override
    public boolean checkEnvironment(Context context) {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    @Override
    public boolean checkState() {
        return hasClass("com.huawei.hms.push.HmsMessageService");
    }

    @Override
    public boolean checkNetwork(Context context) {
        return true;
    }
}
