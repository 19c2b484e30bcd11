package com.pd.sdk;

import android.app.Activity;
import android.content.Context;

/**
 * Whether a context can still be used: not null, and not a finishing or destroyed Activity.
 */
public class ContextChecker {

    public static boolean isValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A finishing Activity already counts as unusable, before it is destroyed.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
