package com.pd.sdk;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The SDK's own file reader module, served in place of React Native's "FileReaderModule".
 */
public class FileReaderModule extends ReactContextBaseJavaModule {

    public FileReaderModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // React Native looks modules up by this name, so it must stay exactly "FileReaderModule"
        // for this class to be served in its place.
        return "FileReaderModule";
    }
}
