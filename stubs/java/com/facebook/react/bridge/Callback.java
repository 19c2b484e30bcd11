/* Stand-in for React Native's com.facebook.react.bridge.Callback. */
package com.facebook.react.bridge;

/** A function handed across the bridge. */
public interface Callback {

    void invoke(Object... args);
}
