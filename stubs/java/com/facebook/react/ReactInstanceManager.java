/* Stand-in for React Native's com.facebook.react.ReactInstanceManager: only the members the app
 * calls. React Native's own needs its native bridge and a JS engine; here the React context is made
 * at once, with each package's native modules, and no JS runs: what native code sends to JS is kept
 * on the context (ReactContext.getEmittedEvents). */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.devsupport.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private final Application application;
    private final List<ReactPackage> packages;
    private final DevSupportManager devSupportManager;
    private ReactApplicationContext currentReactContext;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler defaultBackButtonImpl;

    ReactInstanceManager(Application application, List<ReactPackage> packages, boolean useDeveloperSupport) {
        this.application = application;
        this.packages = new ArrayList<>(packages);
        this.devSupportManager = new DevSupportManager(this, useDeveloperSupport);
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public DevSupportManager getDevSupportManager() {
        return devSupportManager;
    }

    public boolean hasStartedCreatingInitialContext() {
        return currentReactContext != null;
    }

    /** Makes the React context (at once: there is no JS bundle to load). */
    public void createReactContextInBackground() {
        // A second call makes a new context here; React Native's own fails an assertion on any
        // call after the first.
        recreateReactContextInBackground();
    }

    /** Makes a new React context; every package makes its native modules and views for it anew. */
    public void recreateReactContextInBackground() {
        ReactApplicationContext reactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            reactPackage.createNativeModules(reactContext);
            reactPackage.createViewManagers(reactContext);
        }
        if (currentActivity != null) {
            reactContext.onHostResume(currentActivity);
        }
        currentReactContext = reactContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        this.defaultBackButtonImpl = defaultBackButtonImpl;
        currentActivity = activity;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        // The activity is ignored and the context hears nothing; React Native's checks it is the
        // current one and moves the context out of resume.
        defaultBackButtonImpl = null;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
            if (currentReactContext != null) {
                currentReactContext.onHostDestroy();
            }
        }
    }

    /**
     * Sends the back key to JS as "hardwareBackPress". No JS runs here to take it, so the activity's
     * own back handling follows, as React Native does when no JS handler takes the key.
     */
    public void onBackPressed() {
        if (currentReactContext != null) {
            currentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("hardwareBackPress", null);
        }
        if (defaultBackButtonImpl != null) {
            defaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    /** A VIEW intent with a URI is sent to JS as a "url" event, as React Native's Linking expects. */
    public void onNewIntent(Intent intent) {
        Uri uri = intent.getData();
        if (currentReactContext != null && uri != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            WritableMap map = Arguments.createMap();
            map.putString("url", uri.toString());
            currentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("url", map);
        }
    }

    /** React Native hands activity results to the modules that listen for them; none here does. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void showDevOptionsDialog() {
        devSupportManager.showDevOptionsDialog();
    }
}
