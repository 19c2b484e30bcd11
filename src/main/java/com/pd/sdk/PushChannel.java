/*
 * Declares the token, availability, register, unregister and state-change operations of one push
 * channel.
 */
package com.pd.sdk;

import com.netease.nimlib.mixpush.MixPushState;

public interface PushChannel {

    /**
     * 获取 token
     */
    String getToken();

    /**
     * 判断推送服务是否可用
     */
    boolean isPushAvailable();

    /**
     * 注册推送
     */
    void register();

    /**
     * 取消注册推送
     */
    void unregister();

    /**
     * 推送状态变化回调
     */
    void onStateChanged(MixPushState state);

}
