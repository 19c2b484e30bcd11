/* Stand-in for React Native's com.facebook.react.modules.core.PermissionAwareActivity: an activity
 * native modules ask for permissions through. */
package com.facebook.react.modules.core;

/**
 * React Native's also declares checkPermission, checkSelfPermission and
 * shouldShowRequestPermissionRationale; this stub declares only requestPermissions.
 */
public interface PermissionAwareActivity {

    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
