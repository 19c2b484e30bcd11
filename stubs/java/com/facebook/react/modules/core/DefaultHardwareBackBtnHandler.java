/* Stand-in for React Native's com.facebook.react.modules.core.DefaultHardwareBackBtnHandler. */
package com.facebook.react.modules.core;

/** The activity's own back handling, run when JS does not take the back key. */
public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
