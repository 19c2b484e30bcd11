/*
 * Reads device model, brand, OS, CPU ABI, serial, screen and language from the platform. A single
 * shared instance is reached through getInstance; it holds no state.
 */
package com.pd.sdk;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Device, hardware and display facts from the platform.
 */
public class SdkInfoProvider {

    private static final SdkInfoProvider instance = new SdkInfoProvider();

    public static SdkInfoProvider getInstance() {
        return instance;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getCpuAbi() {
        // SUPPORTED_ABIS is in order of preference, so the first entry is the primary ABI; an
        // empty array gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getSerialNumber() {
        return Build.SERIAL;
    }

    public String getScreenSize() {
        // Uses the system Resources, not an app context, so the metrics come from the system
        // configuration.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Written as width x height in pixels, e.g. 1080 and 2340 give "1080x2340".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
