/* Stand-in for the Baidu face SDK's detection statuses (the SDK is not served): a detected face, or
 * a face SDK that was not initialised (its licence refused), so no face engine ran. */
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK,
    NOT_INITIALIZED
}
