/*
 * React Native module that pushes native events to JavaScript through the device event emitter.
 * Each public send method ends in emit, with either a fixed event name or one the caller gives.
 */
package com.pd.sdk;

import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * 向RN发送FAB事件及模块之间的交互事件
 */
public class FabEventModule extends ReactContextBaseJavaModule {

    public FabEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds the module in NativeModules under this name.
        return "FabEventModule";
    }

    public void sendAppFABEvent(WritableMap map) {
        emit("AppFABEvent", map);
    }

    /**
     * The module name is the JS event name, e.g. "router".
     */
    public void sendEvent(String moduleName, WritableMap map) {
        emit(moduleName, map);
    }

    public void sendRNFABEvent(Bundle bundle) {
        // The Bundle is converted to a bridge WritableMap first, since the emitter takes bridge
        // maps.
        emit("RNFABEvent", WritableMapUtils.bundleToWritableMap(bundle));
    }

    private void emit(String eventName, WritableMap map) {
        // Emits on RCTDeviceEventEmitter, so JavaScript receives the event through
        // DeviceEventEmitter listeners registered under eventName.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, map);
    }
}
