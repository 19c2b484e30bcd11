/* Stand-in for React Native's com.facebook.react.bridge.Dynamic: the type of a JS prop value whose
 * kind is known only at run time. Only the members the app and its view libraries call. */
package com.facebook.react.bridge;

public interface Dynamic {

    ReadableType getType();

    double asDouble();

    String asString();
}
