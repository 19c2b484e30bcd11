package com.pd.sdk;

public class PushHandlerType5 extends PushHandler {

    public PushHandlerType5() {
        super(5);
    }
}
