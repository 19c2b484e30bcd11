package com.pd.sdk;

public class ReactHostConfig {
    /**
     * These static settings are read globally and have no synchronization.
     */
    public static boolean useDeveloperSupport;
    /**
     * Defaults to on.
     */
    public static boolean clearCache = true;

    public static String mainComponentName;
    public static String rnFileName;
    public static String mainModuleName;

    /**
     * While false, init writes developerHost as the debug host.
     */
    public static boolean useLocalDeveloperHost;

    /**
     * Written as "debug_http_host" when the local developer host is off (SdkBootstrap.init).
     */
    public static String developerHost = "local.example:8081";

    public static boolean isProduct;
}
