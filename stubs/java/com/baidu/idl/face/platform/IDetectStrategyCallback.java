/* Stand-in for the Baidu face SDK's detection callback (the SDK is not served): the status of a
 * detection, a message, and the face's cropped and source images by name. */
package com.baidu.idl.face.platform;

import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

public interface IDetectStrategyCallback {

    void onDetectCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> cropImages,
            HashMap<String, ImageInfo> sourceImages);
}
