package com.pd.sdk;

public class ServerConfig {
    /**
     * These static settings are read globally and have no synchronization.
     */
    public static boolean secureConnection;
    public static boolean verboseLogging = true;

    public static String serverHost;
    public static String serverPort;
    public static String serverPath;

    public static boolean cacheEnabled;

    /**
     * Address of the local server used when local mode is on.
     */
    public static String localServerAddress = "local.example:8081";

    public static boolean localModeEnabled;
}
