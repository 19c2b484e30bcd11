/* Stand-in for React Native's com.facebook.react.bridge.JSApplicationIllegalArgumentException. */
package com.facebook.react.bridge;

/** A bad value JS handed to native code. */
public class JSApplicationIllegalArgumentException extends RuntimeException {

    public JSApplicationIllegalArgumentException(String detailMessage) {
        super(detailMessage);
    }
}
