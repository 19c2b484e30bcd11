package com.pd.sdk;

/**
 * FCM push (type 8).
 */
public class PushHandlerType8 extends PushHandler {

    public PushHandlerType8() {
        super(8);
    }
}
