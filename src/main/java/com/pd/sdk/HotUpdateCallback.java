package com.pd.sdk;

/**
 * Hands the app's foreground and background changes on to its hot-update hooks.
 */
public class HotUpdateCallback implements LifeCycleHandler {

    private final HotUpdateConfig config;

    public HotUpdateCallback(HotUpdateConfig config) {
        this.config = config;
    }

    /**
     * onStart and onDestroy are never called from here. Only onResume and onStop follow the app's
     * visibility.
     */
    @Override
    public void onForeground() {
        config.onResume();
    }

    @Override
    public void onBackground() {
        config.onStop();
    }
}
