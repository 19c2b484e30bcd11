package com.solneria.util.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Keep;

import com.solneria.util.dialog.AlertDialog;

import java.util.List;

/**
 * The usual answers to a permission request: onNext runs onGranted; a permission refused for
 * good brings up a dialog that leads to the app's settings page, where it can still be turned on.
 */
@Keep
public abstract class OnBasePermissionGrantedListener implements PermissionManager.PermissionCallback {

    private Activity activity;

    public OnBasePermissionGrantedListener(Activity activity) {
        this.activity = activity;
    }

    public abstract void onGranted();

    @Override
    public void onNext() {
        onGranted();
    }

    /**
     * No dialog on this kind of refusal; a subclass overrides this to react.
     */
    @Override
    public void onFail(List<String> refuseList) {
    }

    @Override
    public void onRefuse(List<String> refuseList) {
        // refuseList must not be empty, since get(0) is read, and only that first refused
        // permission is named in the message.
        final AlertDialog dialog = new AlertDialog(activity, false);
        dialog.setMessage("请在设置中开启" + PermissionManager.getPermissionName(refuseList.get(0)) + "权限");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "package" scheme with this app's package name opens this app's own details
                // page in the system settings, where a permission refused for good can still be
                // turned on.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
    }
}
