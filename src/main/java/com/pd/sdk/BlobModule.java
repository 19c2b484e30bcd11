package com.pd.sdk;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The SDK's own blob module, served in place of React Native's "BlobModule".
 */
public class BlobModule extends ReactContextBaseJavaModule {

    public BlobModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // The name must stay "BlobModule" for this module to stand in for React Native's own.
        return "BlobModule";
    }
}
