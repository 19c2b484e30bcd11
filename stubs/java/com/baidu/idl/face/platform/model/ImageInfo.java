/* Stand-in for the Baidu face SDK's image of a detected face (the SDK is not served): a type only,
 * as the app reads nothing of it. */
package com.baidu.idl.face.platform.model;

public class ImageInfo {
}
