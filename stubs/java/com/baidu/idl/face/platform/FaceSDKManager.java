/* Stand-in for the Baidu face SDK's entry point (the SDK and its licence server are not served): an
 * init always ends in initFailure, as a licence server that refuses every app would answer, so the
 * SDK is never initialised and runs no face engine. */
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

import java.util.Map;

public class FaceSDKManager {

    public static final int ERROR_LICENSE_REFUSED = -1;

    private static final FaceSDKManager instance = new FaceSDKManager();

    public static FaceSDKManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Map<String, Object> config, IInitCallback callback) {
        callback.initFailure(ERROR_LICENSE_REFUSED, "licence refused");
    }

    /** Only an init that the licence allows initialises the SDK; here none does. */
    public boolean isInitialized() {
        return false;
    }
}
