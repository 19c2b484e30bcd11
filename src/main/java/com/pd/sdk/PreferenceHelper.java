/*
 * Static getters and setters over SharedPreferences, where the group name picks the preference
 * file, so the same key in two groups holds two separate values. Writes use commit, which stores
 * synchronously and blocks the caller until the file is written.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按分组保存的 SharedPreferences：每个分组一个文件。
 */
public class PreferenceHelper {

    private static SharedPreferences getPreferences(Context context, String group) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String group, String key, String defValue) {
        return getPreferences(context, group).getString(key, defValue);
    }

    public static int getInt(Context context, String group, String key, int defValue) {
        return getPreferences(context, group).getInt(key, defValue);
    }

    public static void putString(Context context, String group, String key, String value) {
        getPreferences(context, group).edit().putString(key, value).commit();
    }

    public static void putInt(Context context, String group, String key, int value) {
        getPreferences(context, group).edit().putInt(key, value).commit();
    }
}
