package com.pd.sdk;

public class PushHandlerType8 extends PushHandler {

    public PushHandlerType8() {
        super(8);
    }
}
