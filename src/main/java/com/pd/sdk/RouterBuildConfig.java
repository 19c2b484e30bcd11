/*
 * Fixed build constants: package name, a false debug flag, release build type, empty flavor, and
 * version code and name.
 */
package com.pd.sdk;

public final class RouterBuildConfig {
  public static final String LIBRARY_PACKAGE = "com.solneria.router";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "0.4.1";
}
