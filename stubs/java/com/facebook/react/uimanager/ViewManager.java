/* Stand-in for React Native's com.facebook.react.uimanager.ViewManager: the type packages list their
 * native views under. The app's packages make none, so it declares no member. */
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
