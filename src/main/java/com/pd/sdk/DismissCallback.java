/*
 * Callback interface with one no-argument method called onDismiss.
 */
package com.pd.sdk;

public interface DismissCallback {
    void onDismiss();
}
