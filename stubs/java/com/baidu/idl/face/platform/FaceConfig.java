/* Stand-in for the Baidu face SDK's detection settings (the SDK is not served): FaceDetector builds
 * its strategy from one; the app sets nothing in it. */
package com.baidu.idl.face.platform;

public class FaceConfig {
}
