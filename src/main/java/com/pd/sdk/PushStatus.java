package com.pd.sdk;

import android.content.pm.PackageManager;

/**
 * The push mode of this device: 2 with Google services (what FCM needs), 1 without.
 */
public class PushStatus {

    public static int getMode() {
        try {
            // Only checks that the package is present; a disabled or outdated package still gives
            // 2.
            AppEnvironment.getContext().getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 2;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
