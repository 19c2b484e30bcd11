/*
 * Single-method listener that receives two Activity instances in one call.
 */
package com.pd.sdk;

import android.app.Activity;

public interface ActivityTransitionListener {
    void onActivityTransition(Activity activity1, Activity activity2);

}
