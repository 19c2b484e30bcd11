package com.pd.sdk;

/**
 * vivo push (type 9).
 */
public class PushHandlerType9 extends PushHandler {

    public PushHandlerType9() {
        super(9);
    }
}
