/*
 * Static helpers that report device, memory, system and app facts, plus root and emulator checks
 * based on build properties and file probes. Each call reads the platform afresh; nothing is
 * cached. The isConformance flag is the only shared state, and the only method it affects is
 * getDeviceId.
 */
package com.learnium.RNDeviceInfo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.pd.sdk.ApkInstaller;

import java.io.File;

/**
 * Device and app facts for the app's logs and checks. With conformance mode on, the device id is
 * not read.
 */
public class JHDeviceManager {

    /**
     * Public and mutable; when set, getDeviceId returns an empty string instead of reading the
     * secure setting.
     */
    public static boolean isConformance = false;

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};

    public static String getDeviceId(Context context) {
        if (isConformance) {
            return "";
        }
        // Reads Settings.Secure.ANDROID_ID, a value tied to the device, user and app signing key.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceVendor() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceTotalMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // Total device RAM in bytes, as a decimal string.
        return String.valueOf(memoryInfo.totalMem);
    }

    public static String getAppMaxAvailableMemory() {
        // The heap ceiling of this process in bytes, which is not the device's free memory.
        return String.valueOf(Runtime.getRuntime().maxMemory());
    }

    public static String getSystemName() {
        return "Android";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isRoot() {
        // Builds signed with test keys count as rooted before any file is checked.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            // Any one of the listed su binaries or the Superuser app being present is enough to
            // return true.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmulator() {
        // True if any single build property matches one of these emulator markers; the first match
        // ends the check.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppVersion(Context context) {
        // Empty string when the version name cannot be read.
        return ApkInstaller.getVersionName(context);
    }
}
