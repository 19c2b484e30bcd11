/*
 * Reads one manifest meta-data value and reports it to the callback synchronously, on the caller's
 * thread.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ConfigFetcher {

    /**
     * Looks up the app's manifest meta-data under key and hands its value to the callback.
     */
    public static void fetch(Context context, String key, ConfigCallback callback) {
        Bundle metaData = null;
        try {
            // A missing package is only logged; metaData stays null, and the callback still gets
            // null.
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            PushLogger.warn("fetchConfig NameNotFoundException:" + e.getMessage());
        }
        Object value = metaData == null ? null : metaData.get(key);
        // Non-string values such as numbers or booleans reach the callback through String.valueOf.
        callback.onConfig(key, value == null ? null : String.valueOf(value));
    }
}
