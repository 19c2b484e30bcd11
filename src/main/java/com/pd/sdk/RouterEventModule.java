/*
 * Passes router events from native code to React Native JS. Each Bundle handed to sendRouterEvent
 * becomes one "RouterEvent" emission.
 */
package com.pd.sdk;

import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * 向RN发送router事件
 */
public class RouterEventModule extends ReactContextBaseJavaModule {

    public RouterEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RouterEventModule";
    }

    public void sendRouterEvent(Bundle bundle) {
        // The Bundle is converted to a WritableMap, which becomes the payload JS listeners on
        // "RouterEvent" receive.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("RouterEvent", WritableMapUtils.bundleToWritableMap(bundle));
    }
}
