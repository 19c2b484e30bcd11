package com.pd.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.learnium.RNDeviceInfo.JHDeviceManager;

/**
 * Root check: a test-keys build or a known su file, or a root manager app installed.
 */
public class RootDetector {

    private static final String[] ROOT_APPS = {"com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su", "com.koushikdutta.superuser"};

    private final Context context;

    public RootDetector(Context context) {
        this.context = context;
    }

    public boolean isRooted() {
        if (JHDeviceManager.isRoot()) {
            return true;
        }
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : ROOT_APPS) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }
}
