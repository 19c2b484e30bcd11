/*
 * Reports whether the app's own package holds one permission or a whole set, asking
 * PackageManager.checkPermission with the package name from the context.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        // A null context or empty name reports false without asking the system.
        if (null == context || TextUtils.isEmpty(permission)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        return packageManager.checkPermission(permission, context.getApplicationInfo().packageName) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        if (null == context || null == permissions) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getApplicationInfo().packageName;
        // Stops at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (packageManager.checkPermission(permission, packageName) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
