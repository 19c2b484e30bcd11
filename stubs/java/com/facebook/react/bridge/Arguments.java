/* Stand-in for React Native's com.facebook.react.bridge.Arguments: only the members the app calls. */
package com.facebook.react.bridge;

/** Makes the maps and arrays native code hands to JS. */
public class Arguments {

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }
}
