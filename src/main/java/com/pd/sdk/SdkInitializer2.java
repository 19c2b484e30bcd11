package com.pd.sdk;

import android.content.Context;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;

import java.util.Map;

/**
 * Starts the face SDK with the app's config; the SDK answers through the callback.
 */
public class SdkInitializer2 {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final SdkInitializer2 instance = new SdkInitializer2();

    public static SdkInitializer2 getInstance() {
        return instance;
    }

    public void init(Context context, Map<String, Object> config, Object options, IInitCallback callback) {
        // The result of initialisation comes back through callback, not as a return value.
        FaceSDKManager.getInstance().initialize(context, config, callback);
    }
}
