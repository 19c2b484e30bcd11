/* Stand-in for React Native's com.facebook.react.bridge.NativeModule: only the members the app calls. */
package com.facebook.react.bridge;

/** A Java module JS reaches by its name. */
public interface NativeModule {

    String getName();
}
