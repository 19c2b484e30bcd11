package com.pd.sdk;

/**
 * 网络回调的标记接口
 */
public interface NetworkListenerHolder {

}
