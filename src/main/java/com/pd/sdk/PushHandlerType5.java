package com.pd.sdk;

/**
 * Xiaomi push (type 5).
 */
public class PushHandlerType5 extends PushHandler {

    public PushHandlerType5() {
        super(5);
    }
}
