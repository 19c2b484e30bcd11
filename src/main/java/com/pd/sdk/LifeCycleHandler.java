package com.pd.sdk;

/**
 * Told when the app comes to the foreground (first activity started) and goes to the background
 * (last activity stopped).
 */
public interface LifeCycleHandler {

    /**
     * Called once for each transition, not once for each activity start.
     */
    void onForeground();

    void onBackground();
}
