package com.pd.sdk;

/**
 * The device token: set up from the push config, read from the stored token record.
 */
public class TokenSource {

    public static void setSource(PushConfig config) {
        // This only registers. The token is read separately through read.
        PushRegistrar.register(config);
    }

    /**
     * Null until a vendor token has been stored.
     */
    public static PushMessage read() {
        return PushMessage.load();
    }
}
