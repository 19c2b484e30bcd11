package com.pd.sdk;

/**
 * One of the React packages the app adds; it has no native modules or view managers of its own.
 */
public class SdkModuleB extends RnCommonPackage {
}
