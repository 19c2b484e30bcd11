/*
 * Fixed build constants: application ID, release build type, debug off.
 */
package com.pd.sdk;

/**
 * 构建信息类
 */
public final class BuildInfo {
    public static final String APPLICATION_ID = "com.example.template";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;

}
