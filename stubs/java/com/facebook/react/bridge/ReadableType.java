/* Stand-in for React Native's com.facebook.react.bridge.ReadableType. */
package com.facebook.react.bridge;

/** The kinds of value a JS map or array holds. */
public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array,
}
