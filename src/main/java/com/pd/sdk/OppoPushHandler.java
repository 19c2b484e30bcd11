package com.pd.sdk;

/**
 * OPPO push (type 10).
 */
public class OppoPushHandler extends PushHandler {

    /**
     * Type 10 looks up its token name under key "10" in PushConfig.
     */
    public OppoPushHandler() {
        super(10);
    }
}
