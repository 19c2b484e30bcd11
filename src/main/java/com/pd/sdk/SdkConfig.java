/*
 * Compile-time SDK settings, including version 3.0.0, a 3000 ms timeout, logging off, test mode
 * off, and a release build type.
 */
package com.pd.sdk;

public final class SdkConfig {
  public static final String serverUrl = "";
  public static final String sdkVersion = "3.0.0";
  public static final int timeoutMillis = 3000;
  public static final boolean logEnabled = false;
  public static final String channel = "";
  public static final boolean testMode = false;
  public static final String buildType = "release";
}
