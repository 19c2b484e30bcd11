package com.pd.sdk;

/**
 * Meizu push (type 7).
 */
public class MeizuPushHandler extends PushHandler {

    public MeizuPushHandler() {
        // Type 7 is fixed here, while MeizuChannelChecker takes its type as an argument.
        super(7);
    }
}
