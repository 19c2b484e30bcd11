/*
 * Registers a React Native module under the JS name AppEventModule; beyond its name, the module
 * shown declares no methods.
 */
package com.pd.sdk;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * App事件模块 (JS name "AppEventModule")
 */
public class AppEventModule extends ReactContextBaseJavaModule {

    public AppEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AppEventModule";
    }
}
