package com.pd.sdk;

import android.content.Context;

import com.learnium.RNDeviceInfo.JHDeviceManager;

/**
 * Root check: the device manager's (a test-keys build or a known su file).
 */
public class RootDetector {

    private final Context context;

    public RootDetector(Context context) {
        this.context = context;
    }

    /**
     * The answer comes only from JHDeviceManager, so every instance gives the same answer whatever
     * its context.
     */
    public boolean isRooted() {
        return JHDeviceManager.isRoot();
    }
}
