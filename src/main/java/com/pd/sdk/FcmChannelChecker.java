/*
 * Reports FCM push as usable when the push mode equals 2 and the Firebase instance ID class can be
 * loaded, and it does not check the network.
 */
package com.pd.sdk;

import android.content.Context;

/**
 * FCM 推送检测
 */

public class FcmChannelChecker extends FeatureCheck {

    public FcmChannelChecker(int type) {
        super(type);
    }

    @Override
    public boolean checkEnvironment(Context context) {
        return PushStatus.getMode() == 2;
    }

    @Override
    public boolean checkState() {
        try {
            // Catching Throwable makes both a missing class and a linkage error give false.
            Class.forName("com.google.firebase.iid.FirebaseInstanceId");
            NimLogger.infoMixPush("fcm push sdk find");
            return true;
        } catch (Throwable e) {
            NimLogger.infoMixPush("fcm push sdk not find");
            return false;
        }
    }

    @Override
    public boolean checkNetwork(android.content.Context context) {
        return true;
    }
}
