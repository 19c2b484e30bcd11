/*
 * Compile-time constants giving the React package name, a debug flag and the build type.
 */
package com.pd.sdk;

public final class ProgressBarConstants {
    public final static String REACT_PACKAGE_NAME = "com.reactnativecommunity.androidprogressbar";
    public final static boolean DEBUG_ENABLED = false;
    public final static String BUILD_TYPE = "release";
}
