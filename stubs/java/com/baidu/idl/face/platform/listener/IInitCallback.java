/* Stand-in for the Baidu face SDK's init callback (the SDK is not served): the two results of an init. */
package com.baidu.idl.face.platform.listener;

public interface IInitCallback {

    void initSuccess();

    void initFailure(int errorCode, String errorMessage);
}
