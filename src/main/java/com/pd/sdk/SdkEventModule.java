/*
 * A React native module with no methods of its own; JS finds it under the name getName returns.
 */
package com.pd.sdk;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * SDK事件模块 (JS name "SdkEventModule")
 */
public class SdkEventModule extends ReactContextBaseJavaModule {

    public SdkEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SdkEventModule";
    }
}
