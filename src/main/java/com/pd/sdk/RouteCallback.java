/*
 * Callback contract with one no-argument notification, `onFinished`.
 */
package com.pd.sdk;

public interface RouteCallback {
  void onFinished();
}
