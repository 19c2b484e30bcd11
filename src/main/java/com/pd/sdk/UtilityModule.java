/*
 * A React Native native module tied to the application context; getName gives the key under which
 * JS finds it among its native modules.
 */
package com.pd.sdk;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * 工具模块 (JS name "UtilityModule")
 */
public class UtilityModule extends ReactContextBaseJavaModule {

    public UtilityModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "UtilityModule";
    }
}
