/*
 * Takes camera preview frames, runs them through a face detection strategy and reports the outcome
 * through a FaceCallback. The strategy is built lazily on the first preview frame, set to a
 * 90-degree preview with the camera and face rectangles and with this object as its callback.
 * Later frames are handed to it for detection. When detection completes, the status becomes a
 * boolean for the caller's callback.
 */
package com.pd.sdk;

import android.graphics.Rect;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.IDetectStrategy;
import com.baidu.idl.face.platform.IDetectStrategyCallback;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.solneria.util.video.VideoUtil;

import java.util.HashMap;

/**
 * 文件描述：人脸识别类
 */
public class FaceDetector extends VideoUtil implements IDetectStrategyCallback {

    private FaceConfig config;
    private IDetectStrategy strategy;
    private FaceCallback callback;

    /**
     * Wraps the current config in a new FaceDetectStrategy, so the config must be set before the
     * first preview frame.
     */
    public IDetectStrategy createStrategy() {
        FaceDetectStrategy faceStrategy = new FaceDetectStrategy(getContext());
        faceStrategy.setFaceConfig(config);
        return faceStrategy;
    }

    public FaceCallback getCallback() {
        return callback;
    }

    public void setCallback(FaceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDetectCompletion(FaceStatusNewEnum status, String message, HashMap<String,
            ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap) {
        // Only the OK status counts as success, and the cropped and source image maps are not
        // used.
        if (FaceStatusNewEnum.OK == status) {
            // 人脸检测完成
            callback.onResult(true);
        } else {
            callback.onResult(false);
        }
    }

    /**
     * 人脸数据
     *
     * @param nv21      nv21帧数据
     * @param cameraRect 预览区域大小
     * @param faceRect  人脸检测区域大小
     */
    @Override
    public void onPreview(byte[] nv21, Rect cameraRect, Rect faceRect) {
        // The first frame only sets the strategy up and is not checked for a face.
        if (strategy == null) {
            strategy = createStrategy();
            strategy.setPreviewDegree(90);
            strategy.setDetectStrategyConfig(cameraRect, faceRect, this);
        } else {
            strategy.detectStrategy(nv21);
        }
    }

    /**
     * Baidu Face SDK 配置
     *
     * @param config 初始化Facesdk配置
     */
    public FaceDetector(boolean isSuccess, FaceConfig config) {
        this.faceIsSuccess = isSuccess;
        this.config = config;
    }

    /**
     * Baidu Face SDK
     *
     * @param isSuccess 是否初始化成功
     */
    public FaceDetector(boolean isSuccess) {
        this.faceIsSuccess = isSuccess;
        // Gives createStrategy a default FaceConfig when none is supplied.
        this.config = new FaceConfig();
    }

    public FaceDetector() {
    }

}
