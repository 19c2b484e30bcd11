package com.pd.sdk;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The SDK's own networking module, served in place of React Native's "Networking".
 */
public class SdkNetworkingModule extends ReactContextBaseJavaModule {

    public SdkNetworkingModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Networking";
    }
}
