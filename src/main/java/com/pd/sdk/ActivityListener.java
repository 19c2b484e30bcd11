/*
 * Single-method listener that receives one Activity per call.
 */
package com.pd.sdk;

import android.app.Activity;

public interface ActivityListener {
    void onActivity(Activity activity);
}
