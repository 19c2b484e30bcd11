/* Stand-in for the Baidu face SDK's detect-strategy contract (the SDK is not served): set up once
 * with the preview's rotation and rects, then given each preview frame. */
package com.baidu.idl.face.platform;

import android.graphics.Rect;

public interface IDetectStrategy {

    void setPreviewDegree(int degree);

    void setDetectStrategyConfig(Rect previewRect, Rect detectRect, IDetectStrategyCallback callback);

    void detectStrategy(byte[] nv21);
}
