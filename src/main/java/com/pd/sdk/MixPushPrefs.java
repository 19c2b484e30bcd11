/*
 * Stores the push token and the push-enabled flag in a shared-preferences file whose name includes
 * AppEnvironment.getAppName(), so each app name has its own file and AppEnvironment must be set
 * first. Each write opens its own editor and commits synchronously. A missing token reads as null
 * and a missing flag as enabled.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储push sdk需要的系列数据：token、推送开关等
 *
 */
public class MixPushPrefs {

    /**
     * Looked up again on every read and write, using the current context and app name.
     */
    public static SharedPreferences getPreferences() {
        return AppEnvironment.getContext().getSharedPreferences("NIMSDK_RnLib_Config_" + AppEnvironment.getAppName(), Context.MODE_MULTI_PROCESS);
    }


    private static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        // Blocks until written; the boolean success result of commit is ignored.
        editor.commit();
    }

    private static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    private static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private static String getString(String key) {
        return getPreferences().getString(key, null);
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    private static long getLong(String key) {
        // A missing key reads as 0.
        return getPreferences().getLong(key, 0);
    }

    /**
     * Key under which setToken stores the token and getToken reads it back.
     */
    private final static String tokenKey = "k_mix_push_token";

    /**
     * @param value MixPushToken
     */
    public static void setToken(String value) {
        putString(tokenKey, value);
    }

    /**
     * 获取MixPushToken
     *
     */
    public static String getToken() {
        return getString(tokenKey);
    }

    private final static String enableKey = "k_mix_push_enable";

    public static void setPushEnabled(boolean enable) {
        putBoolean(enableKey, enable);
    }

    public static boolean isPushEnabled() {
        // Push counts as enabled until setPushEnabled(false) is stored.
        return getBoolean(enableKey, true);
    }

}
