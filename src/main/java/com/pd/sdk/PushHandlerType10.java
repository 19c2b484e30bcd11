package com.pd.sdk;

public class PushHandlerType10 extends PushHandler {

    public PushHandlerType10() {
        super(10);
    }
}
