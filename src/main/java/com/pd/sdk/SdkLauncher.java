/*
 * Registers the device with Umeng push once start is called and saves the device token that
 * registration returns. The launcher is a lazily created singleton.
 */
package com.pd.sdk;

import android.content.Context;

import com.bridelia.android_log_sdk.LogCollectorManager;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * Starts the Umeng push SDK: registers the device and keeps the token it gets.
 */
public class SdkLauncher {

    private static SdkLauncher instance;

    private final Context context;

    private SdkLauncher(Context context) {
        // Keeping only the application context stops the singleton from holding an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls build one instance; the context passed to any later
     * call is ignored.
     */
    public static synchronized SdkLauncher getInstance(Context context) {
        if (instance == null) {
            instance = new SdkLauncher(context);
        }
        return instance;
    }

    public void start() {
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The token is saved to MixPushPrefs so other parts can read it later.
                MixPushPrefs.setToken(deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                // A failed registration is only logged; no retry is made here.
                LogCollectorManager.sharedInstance().recordWarn("push register failed: " + code + " " + message);
            }
        });
    }
}
