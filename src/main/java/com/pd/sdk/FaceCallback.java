/*
 * Receives a pass or fail result when face detection completes.
 */
package com.pd.sdk;

/**
 * 文件描述：人脸检测结果
 */
public interface FaceCallback {
    void onResult(boolean success);
}
