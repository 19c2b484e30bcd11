/*
 * Keeps a single device ID in a shared-preferences file opened through AppEnvironment's context,
 * so that context must be set, as MixPushManager.init does, before any call. Unlike MixPushPrefs,
 * the file name has no app-name suffix. getDeviceId returns null until an ID is stored.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * device store
 */
public class DeviceIdStore {

	private final static String deviceIdKey = "deviceId";

	public static SharedPreferences getPreferences() {
		return AppEnvironment.getContext().getSharedPreferences("NIMSDK_RnLib_Config_", Context.MODE_MULTI_PROCESS);
	}

	private static void putString(String key, String value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(key, value);
		// commit writes synchronously before setDeviceId returns.
		editor.commit();
	}

	private static String getString(String key) {
		return getPreferences().getString(key, null);
	}

	/**
	 * 设置设备ID
	 *
	 * @param value
	 */
	public static void setDeviceId(String value) {
		putString(deviceIdKey, value);
	}

	/**
	 * 获取设备ID
	 */
	public static String getDeviceId() {
		return getString(deviceIdKey);
	}
}
