/*
 * Forwards listener registration, init and status queries to PushSdkBridge, but only on API level
 * 14 or higher; below that the calls do nothing and both status queries return false.
 */
package com.pd.sdk;

import android.content.Context;
import android.os.Build;

public class NotificationSettings {

    public static void addListener(StatusListener listener) {
        if (!isSdkSupported()) {
            return;
        }
        PushSdkBridge.addListener(listener);
    }

    private static boolean isSdkSupported() {
		return Build.VERSION.SDK_INT >= 14;
	}

	/**
	 * Called from MixPushManager.init with the application's context.
	 */
	public static void init(Context context) {
		if (!isSdkSupported()) {
			return;
		}
		PushSdkBridge.init(context);
	}

	/**
	 * 判断当前是否启用了推送
	 */
	public static boolean isPushEnabled() {
		if (!isSdkSupported()) {
			return false;
		}
		return PushSdkBridge.isPushEnabled();
	}

    public static void removeListener(StatusListener listener) {
        if (!isSdkSupported()) {
            return;
        }

        PushSdkBridge.removeListener(listener);
    }

    /**
     * 判断是否已经建立连接
     */
    public static boolean isPushConnected() {
        if (!isSdkSupported()) {
            return false;
        }
        return PushSdkBridge.isPushConnected();
    }

    /**
     * Registered through addListener; its callbacks are delivered by PushSdkBridge.
     */
    public static interface StatusListener {
        void onReady();

        void onError();
    }
}
