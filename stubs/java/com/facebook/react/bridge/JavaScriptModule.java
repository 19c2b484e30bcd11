/* Stand-in for React Native's com.facebook.react.bridge.JavaScriptModule. */
package com.facebook.react.bridge;

/** A JS module native code calls through ReactContext.getJSModule. */
public interface JavaScriptModule {
}
