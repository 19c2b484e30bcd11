/* Stand-in for React Native's com.facebook.react.modules.core.PermissionListener. */
package com.facebook.react.modules.core;

/** Hears a permission request's result; true when it is done and can be dropped. */
public interface PermissionListener {

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
