/*
 * Fixed build constants: application id, release build type, empty flavor, version code and name,
 * and debug switched off.
 */
package com.pd.sdk;

public final class BiologicalBuildConfig {
  public static final String APPLICATION_ID = "com.example.rn.biological";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.2.1";
  public static final boolean DEBUG = false;
}
