/*
 * Holds a process-wide app name and Android Context in static fields; getters return null until
 * the matching setter runs.
 */
package com.pd.sdk;

import android.content.Context;

public class AppEnvironment {
    private static String appName;
    private static Context context;

    public static String getAppName() {
        return appName;
    }

    public static Context getContext(){
        return context;
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static void setContext(Context newContext) {
        context = newContext;
    }
}
