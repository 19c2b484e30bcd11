package com.pd.sdk;

/**
 * FCM push (type 8).
 */
public class FcmPushHandler extends PushHandler {

    public FcmPushHandler() {
        // Every instance carries the same fixed type.
        super(8);
    }
}
