/* Stand-in for React Native's com.facebook.react.bridge.Promise: only the members the app calls. */
package com.facebook.react.bridge;

/** The answer a native module method gives JS: resolved with a value or rejected with a code. */
public interface Promise {

    void resolve(Object value);

    void reject(String code, String message);
}
