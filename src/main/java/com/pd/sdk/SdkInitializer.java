package com.pd.sdk;

import android.app.Application;

/**
 * Gives the SDK parts the process-wide application context and app name.
 */
public class SdkInitializer {

    public static void init(Application application) {
        AppEnvironment.setContext(application);
        // The app name stored is the package name, not the label the user sees.
        AppEnvironment.setAppName(application.getPackageName());
    }
}
