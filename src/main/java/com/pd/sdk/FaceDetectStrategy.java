package com.pd.sdk;

import android.content.Context;
import android.graphics.Rect;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.IDetectStrategy;
import com.baidu.idl.face.platform.IDetectStrategyCallback;

/**
 * The detect strategy FaceDetector builds from its FaceConfig: set up once with the preview's
 * rotation, its rect and the face region in it, then given each preview frame. Only a face SDK
 * whose init the licence allowed runs its face engine on a frame; without one, the first frame ends
 * the detection as NOT_INITIALIZED and no face is reported. A detection completes once.
 */
public class FaceDetectStrategy implements IDetectStrategy {

    private final Context context;
    private FaceConfig faceConfig;
    private int previewDegree;
    private Rect previewRect;
    private Rect detectRect;
    private IDetectStrategyCallback callback;

    public FaceDetectStrategy(Context context) {
        this.context = context;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    @Override
    public void setPreviewDegree(int degree) {
        this.previewDegree = degree;
    }

    @Override
    public void setDetectStrategyConfig(Rect previewRect, Rect detectRect, IDetectStrategyCallback callback) {
        this.previewRect = previewRect;
        this.detectRect = detectRect;
        // A new callback re-arms the strategy, so detection can complete again after an earlier
        // completion.
        this.callback = callback;
    }

    @Override
    public void detectStrategy(byte[] nv21) {
        // Null before setup and after a completion, so those frames are ignored and a completion
        // fires only once.
        if (callback == null) return;

        if (!FaceSDKManager.getInstance().isInitialized()) {
            // The callback is cleared before it is called, so a frame passed in from inside the
            // callback does nothing.
            IDetectStrategyCallback completed = callback;
            callback = null;
            // Beyond the message, the last two arguments are null.
            completed.onDetectCompletion(FaceStatusNewEnum.NOT_INITIALIZED, "face SDK not initialized", null, null);
        }
    }
}
