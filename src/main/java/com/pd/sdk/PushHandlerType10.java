package com.pd.sdk;

/**
 * OPPO push (type 10).
 */
public class PushHandlerType10 extends PushHandler {

    public PushHandlerType10() {
        super(10);
    }
}
