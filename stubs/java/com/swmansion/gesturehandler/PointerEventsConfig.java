/* Stand-in for react-native-gesture-handler's com.swmansion.gesturehandler.PointerEventsConfig (the
 * library is not served). */
package com.swmansion.gesturehandler;

/** Which of a view and its children a gesture handler may take touches on. */
public enum PointerEventsConfig {
    NONE,
    BOX_NONE,
    BOX_ONLY,
    AUTO,
}
