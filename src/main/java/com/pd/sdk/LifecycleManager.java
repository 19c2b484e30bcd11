/*
 * Application-wide activity-callback singleton. It counts started activities and records a
 * SESSION_START info log each time the count rises from zero. Counting happens only after register
 * has been called with the Application, and only the start and stop callbacks do any work.
 */
package com.pd.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bridelia.android_log_sdk.LogApplicationType;
import com.bridelia.android_log_sdk.LogCategory;
import com.bridelia.android_log_sdk.LogCollectorManager;

/**
 * Logs the start of a session each time the app comes to the foreground.
 */
public class LifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static final LifecycleManager instance = new LifecycleManager();

    /**
     * Number of activities between onStart and onStop; 0 means the app is in the background.
     */
    private int startedCount = 0;

    public static LifecycleManager getInstance() {
        return instance;
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only the start that moves the count from 0
        // to 1 logs. For example, when activity A opens B, B starts before A stops (1 to 2 to 1)
        // and nothing is logged.
        if (startedCount++ == 0) {
            LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, LogApplicationType.SESSION_START.getValue());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decremented without logging; the next start from 0 begins a new session.
        startedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
