package com.pd.sdk;

/**
 * Turns a stored token record into the device token.
 */
public class TokenFormatter {

    /**
     * Null for a missing or incomplete record.
     */
    public static String format(PushMessage message) {
        // isValid is never called on null. An incomplete record gives null, never a partial token.
        return message == null || !message.isValid() ? null : message.getToken();
    }
}
