/*
 * Holds compile-time constants for the build type, a debug switch and an application package name.
 */
package com.pd.sdk;

public final class AppConfig {
    //生产环境 = release， 其他环境不需要填写
    public final static String BUILD_TYPE = "release";

    public static final boolean DEBUG_MODE = false;

    public final static String APP_PACKAGE = "com.example.rn";
}
