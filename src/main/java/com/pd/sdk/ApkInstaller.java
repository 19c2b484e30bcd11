/*
 * Reads facts about the app's own package and opens the system installer for an APK file. The
 * version and meta-data readers swallow a missing package and return null, an empty string or 0
 * instead of throwing. getVersionName and getVersionCode share getPackageInfo, which does that
 * lookup once per call.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 应用包信息
 */
public class ApkInstaller {

    /**
     * 读取 application 的 meta-data 值（数字也以字符串返回）；没有该项时返回 null。
     */
    public static String getMetaData(Context context, String key) {
        try {
            // GET_META_DATA is needed, or metaData comes back empty.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // String.valueOf turns an int or boolean meta-data entry into its text, for example 3
            // into "3".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 当前安装的版本名；读取失败时返回 ""。
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 当前安装的版本号；读取失败时返回 0。
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Reads the int versionCode field, so a code above the int range is not seen here.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 打开系统安装界面；Android 7.0 起文件经 authority 对应的 FileProvider 交出。
     */
    public static void installApk(Context context, File apkFile, String authority) {
        // NEW_TASK lets a non-activity context, such as the application, start the installer.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android 7.0, passing a file URI to another app throws, so the file goes out as a
        // content URI with read permission granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider in the manifest whose paths include apkFile,
            // or this throws.
            uri = FileProvider.getUriForFile(context, authority, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
