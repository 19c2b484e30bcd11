/*
 * Compile-time constants describing this library build: its package, a debug flag, build type, an
 * empty flavor, and its version code and name.
 */
package com.pd.sdk;

public final class SdkBuildInfo
{
    public static final String LIBRARY_PACKAGE = "com.netease.nimlib.rnlib";

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = 49;

    public static final String VERSION_NAME = "5.2.0";

}
