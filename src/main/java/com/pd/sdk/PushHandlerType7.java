package com.pd.sdk;

/**
 * Meizu push (type 7).
 */
public class PushHandlerType7 extends PushHandler {

    public PushHandlerType7() {
        super(7);
    }
}
