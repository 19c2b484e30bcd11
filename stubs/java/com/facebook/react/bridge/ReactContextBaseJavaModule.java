/* Stand-in for React Native's com.facebook.react.bridge.ReactContextBaseJavaModule: only the members
 * the app calls. */
package com.facebook.react.bridge;

/** A native module that holds the React context it was made for. */
public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }
}
