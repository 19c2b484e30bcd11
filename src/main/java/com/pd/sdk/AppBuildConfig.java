/*
 * Compile-time constants describing a release production build of the app, giving its application
 * id, version code and version name.
 */
package com.pd.sdk;

public final class AppBuildConfig {
   public static final int versionCode = 20;
   public static final String applicationId = "com.platform.mingonghui";
   public static final boolean debug = false;
   public static final String buildType = "release";
   public static final String flavor = "production";
   public static final String versionName = "2.8.2";
}
