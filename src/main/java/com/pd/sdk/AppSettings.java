package com.pd.sdk;

import android.os.Build;

/**
 * Process-wide HTTP settings. ConfigManager.init sets the base URL (the tools server) and the
 * debug flags from the tools-SDK config.
 */
public class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();

    public String baseUrl;
    public boolean debugEnabled;
    public boolean loggingEnabled;
    /**
     * Sent as the "mobileTerminal" request parameter: the device model.
     */
    public String mobileTerminal = Build.MODEL;

    public static AppSettings getInstance() {
        return INSTANCE;
    }
}
