package com.pd.sdk;

public class PushHandlerType9 extends PushHandler {

    public PushHandlerType9() {
        super(9);
    }
}
