/* Stand-in for React Native's com.facebook.react.uimanager.PointerEvents. */
package com.facebook.react.uimanager;

/** Which of a view and its children take touches. */
public enum PointerEvents {
    NONE,
    BOX_NONE,
    BOX_ONLY,
    AUTO,
}
