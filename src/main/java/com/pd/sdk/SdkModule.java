package com.pd.sdk;

/**
 * The app's SDK module, registered at startup.
 */
public class SdkModule {
}
