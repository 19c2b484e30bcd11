package com.pd.sdk;

/**
 * The app's hot-update hooks: the activity hot update starts from, and the app's foreground and
 * background steps.
 */
public interface HotUpdateConfig {

    Class<?> getActivityClass();

    /**
     * HotUpdateCallback drives only onResume and onStop. onStart and onDestroy must be called from
     * elsewhere.
     */
    void onStart();

    void onResume();

    void onStop();

    void onDestroy();
}
