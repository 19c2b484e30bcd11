/*
 * Hosts the React Native root through a ReactActivityDelegate built in onCreate, so every later
 * callback relies on onCreate having run first. Resume, pause, destroy and activity results reach
 * the delegate after the framework's own handling. Back, key-up and new-intent events go to the
 * delegate first and fall back to the activity only when it declines. invokeDefaultOnBackPressed
 * is the route back to the platform's own back handling when JS does not consume the event.
 */
package com.solneria.template.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.pd.sdk.ApkDownloader;
import com.pd.sdk.ReactActivityDelegate;
import com.pd.sdk.SdkBootstrap;
import com.pd.sdk.ReactHostConfig;

/**
 * RN主页面：显示主组件，生命周期、返回键、权限结果转发给ReactActivityDelegate
 */
public class MainActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    private ReactActivityDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The main component name is the one set by SdkBootstrap.setMainComponentName.
        delegate = new ReactActivityDelegate(this, ReactHostConfig.mainComponentName, SdkBootstrap.getInstance().reactNativeHost);
        delegate.onCreate(savedInstanceState);
        // the update dialog shows on this page for any newer version
        ApkDownloader.getInstance().start(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onHostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onHostPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onHostDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Short-circuits: when the delegate consumes the key and returns true, super.onKeyUp is
        // not called.
        return delegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (!delegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls super directly rather than onBackPressed, which would hand the event to the
        // delegate again.
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A false from the delegate means it did not take the intent; only then does the
        // activity's own handling run.
        if (!delegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Pairs with handlePermissionResult below, which receives the results for the same request
        // code.
        delegate.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        delegate.handlePermissionResult(requestCode, permissions, grantResults);
    }
}
