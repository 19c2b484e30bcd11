/* Stand-in for React Native's com.facebook.react.bridge.WritableArray: only the members the app calls. */
package com.facebook.react.bridge;

/** A JS array native code builds. */
public interface WritableArray extends ReadableArray {

    void pushString(String value);

    void pushInt(int value);

    void pushMap(ReadableMap map);

    void pushArray(ReadableArray array);
}
