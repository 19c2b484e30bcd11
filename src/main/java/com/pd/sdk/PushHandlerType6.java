package com.pd.sdk;

public class PushHandlerType6 extends PushHandler {

    public PushHandlerType6() {
        super(6);
    }
}
