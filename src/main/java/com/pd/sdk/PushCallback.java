package com.pd.sdk;

/**
 * Results of the push client's commands; a code of -2 means the command could not be sent.
 */
public interface PushCallback {

    /**
     * Check code before trusting registerId; -2 means the command was never sent.
     */
    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onGetNotificationStatus(int code, int status);

    void onGetPushStatus(int code, int status);

    void onSetPushTime(int code, String pushTime);

    void onError(int code, String message);
}
