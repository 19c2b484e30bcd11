package com.pd.sdk;

/**
 * Huawei push (type 6).
 */
public class PushHandlerType6 extends PushHandler {

    public PushHandlerType6() {
        super(6);
    }
}
