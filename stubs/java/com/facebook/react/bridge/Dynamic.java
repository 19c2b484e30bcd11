/* Stand-in for React Native's com.facebook.react.bridge.Dynamic: the type of a JS prop value whose
 * kind is known only at run time. The app only passes it on, so it declares no member. */
package com.facebook.react.bridge;

public interface Dynamic {
}
