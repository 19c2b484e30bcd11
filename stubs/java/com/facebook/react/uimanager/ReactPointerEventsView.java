/* Stand-in for React Native's com.facebook.react.uimanager.ReactPointerEventsView. */
package com.facebook.react.uimanager;

/** A view that says how it takes touches. */
public interface ReactPointerEventsView {

    PointerEvents getPointerEvents();
}
