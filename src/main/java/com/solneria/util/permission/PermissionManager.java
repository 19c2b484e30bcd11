/*
 * Checks and requests Android runtime permissions and reports the outcome through a
 * PermissionCallback. requestPermission sorts each permission as granted, refused or undecided
 * with checkPermissionIsGranted; any refused one ends the call with onRefuse, otherwise undecided
 * ones go to PermissionActivity with permissionListener registered as its static listener. That
 * listener rechecks every permission, records denied ones in a private SharedPreferences file, and
 * calls onNext or onFail. Those stored entries are what later let checkPermissionIsGranted tell a
 * lasting refusal from a first request.
 */
package com.solneria.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PermissionManager {

    private static final String TAG = "PermissionManager";
    private Context context;
    /**
     * Private preferences file named by TAG; a key exists for each permission this manager has
     * seen denied.
     */
    private SharedPreferences preferences;
    /**
     * Set by requestPermission and read later by permissionListener, so a second requestPermission
     * on the same instance replaces the callback of a pending one.
     */
    private PermissionCallback permissionCallback;
    /**
     * Rechecks each permission instead of trusting grantResults.
     */
    private PermissionActivity.PermissionResultListener permissionListener = new PermissionActivity.PermissionResultListener() {
        @Override
        public void onPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result array calls neither onNext nor onFail.
            if (grantResults.length > 0) {
                List<String> refuseList = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    if (!permissionIsGranted(context, permissions[i])) {
                        refuseList.add(permissions[i]);
                        // Only the presence of this key is read, by checkPermissionIsGranted; the
                        // stored false value itself is never checked.
                        preferences.edit().putBoolean(permissions[i], false).apply();
                    }
                }
                if (permissionCallback != null) {
                    if (refuseList.size() == 0) {
                        permissionCallback.onNext();
                    } else {
                        permissionCallback.onFail(refuseList);
                    }
                }
            }
        }
    };

    private PermissionManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /**
     * 创建新的实例
     */
    public static PermissionManager getInstance(Context context) {
        // Each call builds a separate manager with its own callback; only the preferences file is
        // shared between them.
        return new PermissionManager(context);
    }

    public interface PermissionCallback {
        /**
         * 已允许
         */
        void onNext();

        /**
         * 已禁止
         */
        void onRefuse(List<String> refuseList);

        /**
         * 没有授予权限
         */
        void onFail(List<String> refuseList);
    }

    /**
     * 获取权限名称
     */
    public static String getPermissionName(String permission) {
        String permissionName;
        // Permissions in the same group share one label, and anything not listed gets the generic
        // label.
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                permissionName = "存储";
                break;
            case Manifest.permission.RECORD_AUDIO:
                permissionName = "录音";
                break;
            case Manifest.permission.WRITE_CALENDAR:
            case Manifest.permission.READ_CALENDAR:
                permissionName = "日历";
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                permissionName = "位置";
                break;
            case Manifest.permission.CAMERA:
                permissionName = "相机";
                break;
            case Manifest.permission.READ_CONTACTS:
                permissionName = "联系人";
                break;
            case Manifest.permission.READ_SMS:
                permissionName = "短信";
                break;
            case Manifest.permission.READ_PHONE_NUMBERS:
            case Manifest.permission.READ_PHONE_STATE:
                permissionName = "电话";
                break;
            default:
                permissionName = "相关";
                break;
        }
        return permissionName;
    }

    /**
     * 判断权限是否开启
     */
    public static boolean permissionIsGranted(Context context, String permission) {
        // A permission with no app-op, where permissionToOp returns empty, counts as granted;
        // otherwise the check must return PERMISSION_GRANTED, which is 0.
        if (TextUtils.isEmpty(AppOpsManagerCompat.permissionToOp(permission))) return true;
        return PermissionChecker.checkSelfPermission(context, permission) == 0;
    }

    /**
     * 检查权限授权情况 -1:用户没有选择授权  0:用户选择禁止 1:用户选择允许
     */
    public int checkPermissionIsGranted(Context context, String permission) {
        if (TextUtils.isEmpty(AppOpsManagerCompat.permissionToOp(permission))) return 1;
        // When not granted, a permission counts as refused (0) only if it was stored as denied
        // before and the system no longer offers a rationale, such as after the user chose not to
        // be asked again. The cast requires context to be an Activity at this point.
        if (PermissionChecker.checkSelfPermission(context, permission) == 0) {
            return 1;
        } else if (preferences.contains(permission)
                && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            return 0;
        }
        // A first request, or a denial where the system would still show a rationale, stays -1 and
        // is requested again.
        return -1;
    }

    public void requestPermission(final String[] permissions, final PermissionCallback callback) {
        int checkResult;
        permissionCallback = callback;
        final List<String> noPermissionList = new ArrayList<>();
        final List<String> refusePermission = new ArrayList<>();
        // Below Android 6.0 permissions are granted at install time, so the callback succeeds
        // without any check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)// 6.0以下
        {
            if (callback != null) {
                callback.onNext();
            }
            return;
        } else {
            for (int i = 0; i < permissions.length; i++) {
                checkResult = checkPermissionIsGranted(context, permissions[i]);
                if (checkResult == -1) {
                    noPermissionList.add(permissions[i]);
                } else if (checkResult == 0) {
                    refusePermission.add(permissions[i]);
                }
            }
        }
        // Any refused permission stops the whole call, even if others are only undecided: CAMERA
        // refused and RECORD_AUDIO undecided gives onRefuse([CAMERA]) and no request.
        if (refusePermission.size() > 0) {
            // 已经禁止提示权限获取
            if (callback != null) {
                callback.onRefuse(refusePermission);
            }
            return;
        } else {
            if (noPermissionList.size() > 0) {
                // 可申请的动态权限
                String[] reqPermissions = new String[noPermissionList.size()];
                for (int i = 0; i < noPermissionList.size(); i++) {
                    reqPermissions[i] = noPermissionList.get(i);
                }


                // Start a dialog activity as the request permissions activity
                PermissionActivity.setPermissionListener(permissionListener);
                Intent intent = new Intent(context, PermissionActivity.class);
                intent.putExtra(PermissionActivity.KEY_INPUT_PERMISSIONS, reqPermissions);
                // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application
                // context, start the activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // 6.0以上版本已经允许了
                if (callback != null) {
                    // Reached when every permission checked as 1, meaning granted or without an
                    // app-op.
                    callback.onNext();
                }
            }

        }
    }
}
