/* Stand-in for React Native's com.facebook.react.bridge.ReadableMap: only the members the app calls. */
package com.facebook.react.bridge;

import java.util.HashMap;

/** A JS object as native code reads it. */
public interface ReadableMap {

    boolean hasKey(String name);

    ReadableType getType(String name);

    boolean getBoolean(String name);

    String getString(String name);

    ReadableMap getMap(String name);

    ReadableArray getArray(String name);

    /** The entries as plain Java values: numbers as Double, nested maps and arrays as HashMap and ArrayList. */
    HashMap<String, Object> toHashMap();
}
