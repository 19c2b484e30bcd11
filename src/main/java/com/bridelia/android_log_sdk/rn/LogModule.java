/*
 * Exposes a React Native module named LogModule through which native code pushes log data to
 * JavaScript as events.
 */
package com.bridelia.android_log_sdk.rn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * 向RN发送原生内部的日志数据
 */
public class LogModule extends ReactContextBaseJavaModule {

    public LogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LogModule";
    }

    public void sendLogEvent(WritableMap map) {
        // JavaScript listeners must subscribe to the exact name LogEvent; the map is the event
        // payload.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("LogEvent", map);
    }
}
