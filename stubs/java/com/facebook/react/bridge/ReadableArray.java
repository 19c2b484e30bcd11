/* Stand-in for React Native's com.facebook.react.bridge.ReadableArray: only the members the app calls. */
package com.facebook.react.bridge;

/** A JS array as native code reads it. */
public interface ReadableArray {

    int size();

    ReadableMap getMap(int index);

    ReadableArray getArray(int index);

    String getString(int index);
}
