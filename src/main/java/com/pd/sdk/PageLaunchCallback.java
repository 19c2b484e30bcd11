package com.pd.sdk;

/**
 * Receives the outcome of ActivityLauncher.launchPage.
 */
public interface PageLaunchCallback {
}
