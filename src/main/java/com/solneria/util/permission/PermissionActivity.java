/*
 * Shows a full-screen activity that asks for a list of runtime permissions one at a time,
 * optionally with an explanation panel, and reports the final state of each to a statically stored
 * listener. The caller sets the listener through setPermissionListener before starting the
 * activity with the permission array as an intent extra. onCreate builds the explanation list and
 * issues the first request. Each onRequestPermissionsResult advances currentIndex until the last
 * permission, then rechecks them all, notifies and clears the listener, and finishes.
 */
package com.solneria.util.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.solneria.util.R;
import com.pd.sdk.PermissionExplainProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.M)
@Keep
public final class PermissionActivity extends Activity {
    public final static String KEY_INPUT_PERMISSIONS = "KEY_INPUT_PERMISSIONS";
    /**
     * Static so it carries over from the caller's setPermissionListener call to the new activity
     * instance; cleared after the final result is delivered.
     */
    private static PermissionResultListener mPermissionListener;
    private String[] permissions;
    private Map appPermissionExplainMap;
    private RelativeLayout rela_dialog;
    private TextView appExplain_text;
    private TextView appExplain_name;
    /**
     * Explanation entries for those requested permissions that have one in the provider's map, in
     * request order; stays null when the map is null.
     */
    private ArrayList<HashMap<String, String>> list;
    /**
     * Position in permissions of the request in flight; also used to index list.
     */
    private int currentIndex = 0;

    private void initView() {
        rela_dialog = findViewById(R.id.dialog);
        appExplain_name = findViewById(R.id.per_name_text);
        appExplain_text = findViewById(R.id.per_exl_text);
    }

    // Requests the current permission alone and shows its explanation, if any
    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{permissions[currentIndex]}, 1);
        // rela_dialog is set only when the explanation layout was inflated, so without
        // explanations the request still goes out with no panel.
        if (rela_dialog == null) return;
        if (currentIndex < list.size()) {
            appExplain_name.setText(list.get(currentIndex).get("permissionName"));
            appExplain_text.setText(list.get(currentIndex).get("permissionExplain"));
        } else {
            // Once currentIndex passes the last explanation entry the panel is hidden; for
            // example, three permissions with one explanation hide it from index 1 on.
            rela_dialog.setVisibility(View.GONE);
        }
    }

    public static void setPermissionListener(PermissionResultListener permissionListener) {
        mPermissionListener = permissionListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(KEY_INPUT_PERMISSIONS);
        appPermissionExplainMap = PermissionExplainProvider.getInstance().getExplainMap();
        if (appPermissionExplainMap != null) {
            list = new ArrayList<>();
            // Read before the null check below, so a launch without the extra fails here
            // whenever an explanation map exists.
            for (int i = 0; i < permissions.length; i++) {
                if (appPermissionExplainMap.containsKey(permissions[i])) {
                    list.add((HashMap<String, String>) appPermissionExplainMap.get(permissions[i]));
                }
            }
        }
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Assigning replaces every existing window flag with FLAG_FULLSCREEN alone.
        attrs.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // The explanation layout is inflated only when at least one permission has an entry;
        // otherwise no content view is set.
        if (list != null && list.size() > 0) {
            setContentView(R.layout.layout_permission_explain_dialog);
            initView();
        }
        if (mPermissionListener != null && permissions != null) {
            requestPermissions();
        } else {
            // Without a listener or a permission array nothing is requested and the activity
            // closes immediately.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The callback's own arrays are ignored; while another permission remains, the index
        // advances and the next single request is made. For three permissions this runs at indexes
        // 0 and 1, and the third result reaches the else branch.
        if (this.permissions.length > currentIndex + 1) {
            currentIndex++;
            requestPermissions();
        } else {
            if (mPermissionListener != null) {
                // Each request held one permission, so every permission's result is read again here.
                int[] results = new int[this.permissions.length];
                for (int i = 0; i < results.length; i++) results[i] = ActivityCompat.checkSelfPermission(this, this.permissions[i]);
                mPermissionListener.onPermissionResult(this.permissions, results);
            }
            // Cleared so a later launch needs a fresh setPermissionListener call, or it finishes
            // without requesting.
            mPermissionListener = null;
            finish();
        }
    }

    public interface PermissionResultListener {
        void onPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults);
    }
}
