/* Stand-in for React Native's com.facebook.react.modules.core.DeviceEventManagerModule: only its JS
 * side, the device event emitter. */
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    /** The JS emitter native code sends events to. */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {

        void emit(String eventName, Object data);
    }
}
