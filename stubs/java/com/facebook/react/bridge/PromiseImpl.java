/* Stand-in for React Native's com.facebook.react.bridge.PromiseImpl, the Promise the bridge hands
 * to a native method. There is no JS to answer, so it keeps how it was settled for a run to read. */
package com.facebook.react.bridge;

/** Settles once, as React Native's does: later resolve or reject calls are ignored. */
public class PromiseImpl implements Promise {

    private boolean settled;
    private boolean resolved;
    private Object value;
    private String code;
    private String message;

    @Override
    public void resolve(Object value) {
        if (!settled) {
            settled = resolved = true;
            this.value = value;
        }
    }

    @Override
    public void reject(String code, String message) {
        if (!settled) {
            settled = true;
            this.code = code;
            this.message = message;
        }
    }

    public boolean isSettled() {
        return settled;
    }

    public boolean isResolved() {
        return resolved;
    }

    /** The resolved value. */
    public Object getValue() {
        return value;
    }

    /** The rejection's code. */
    public String getCode() {
        return code;
    }

    /** The rejection's message. */
    public String getMessage() {
        return message;
    }
}
