/* Stand-in for NetEase NIM's React Native push module (not served): the native module JS reaches
 * by its name; its methods live in the NIM library. */
package com.netease.nim.rn.push;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class NIMPushModule extends ReactContextBaseJavaModule {

    public NIMPushModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }
}
