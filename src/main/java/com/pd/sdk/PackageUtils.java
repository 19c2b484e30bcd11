/*
 * Static helpers around PackageManager: read the version code or name of this or another package,
 * check whether a package is installed, and read a boolean manifest meta-data value, plus integer
 * parsing and int-array-to-string conversion. Failures are logged through PushLogger and turned
 * into fallback values instead of being thrown.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtils {

    public static int parseIntOrDefault(String intStr) {
        // Returns -1 for null, empty or non-numeric input, so a parsed "-1" looks the same: "42"
        // gives 42, "4x" gives -1.
        int number = -1;
        if (!TextUtils.isEmpty(intStr)) {
            try {
                number = Integer.parseInt(intStr);
            } catch (NumberFormatException e) {
                PushLogger.warn("parseInt--NumberFormatException" + e.getMessage());
            }
        }
        return number;
    }

    /**
     * 把int数组按字符拼成字符串
     *
     * @param chars
     * @return
     */
    public static String intsToString(int[] chars) {
        StringBuilder resultStringBuilder = new StringBuilder();
        for (int i : chars) {
            // Each int is cast to char, keeping its low 16 bits; {72, 105} gives "Hi".
            resultStringBuilder.append((char) i);
        }
        return resultStringBuilder.toString();
    }


    public static int getVersionCode(Context context) {
        // Returns 0 when the lookup throws.
        int res = 0;
        try {
            res = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            PushLogger.error("getVersionCode--Exception:" + e.getMessage());
        }
        return res;
    }

    public static int getVersionCodeOf(Context context, String packageName) {
        int res = 0;
        try {
            res = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            PushLogger.error("getVersionCode--Exception:" + e.getMessage());
        }
        return res;
    }

    public static String getVersionName(Context context) {
        // Falls back to "0" on failure, while getVersionNameOf falls back to null.
        String res = "0";
        try {
            res = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            PushLogger.error("getVersionName--Exception:" + e.getMessage());
        }
        return res;
    }

    /**
     * 检查包是否存在
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        try {
            // Only NameNotFoundException is caught; it means the package is not installed.
            context.getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            PushLogger.warn("isExistPackage NameNotFoundException:" + e.getMessage());
            return false;
        }
        return true;
    }

    public static String getVersionNameOf(Context context, String packageName) {
        String res = null;
        try {
            res = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            PushLogger.error("getVersionName--Exception:" + e.getMessage());
        }
        return res;
    }

    /**
     * 判断应用meta-data中的布尔值是否为true
     *
     * @param context
     * @return
     */
    public static boolean hasBooleanMetaData(Context context, String packageName, String metaDataName) {
        // Stays false when the package is missing, it has no meta-data bundle, or the key is
        // absent.
        boolean isHave = false;
        android.content.pm.ApplicationInfo info = null;
        try {
            PackageManager manager = context.getPackageManager();
            info = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            PushLogger.warn("isSupportPush NameNotFoundException:" + e.getMessage());
        }
        if (info != null && info.metaData != null) {
            isHave = info.metaData.getBoolean(metaDataName, false);
        }

        return isHave;
    }

    /**
     * 判断是否支持Push
     *
     * @param context
     * @return
     */
    public static boolean isPushSupported(Context context) {
        // Delegates the check to McsPushClient.
        return McsPushClient.getInstance().isPushSupported(context);
    }

}
