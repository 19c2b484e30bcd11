package com.pd.sdk;

public class PushHandlerType7 extends PushHandler {

    public PushHandlerType7() {
        super(7);
    }
}
