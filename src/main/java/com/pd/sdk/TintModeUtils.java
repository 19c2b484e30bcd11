package com.pd.sdk;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;

/**
 * Drawable fix-up before tinting (appcompat's package-private DrawableUtils.fixDrawable).
 */
public class TintModeUtils {

    /**
     * An API 21 VectorDrawable keeps a stale colour filter until its state changes, so its state
     * is toggled once and put back; other drawables and API levels are left as they are.
     */
    public static void clearColorFilter(Drawable drawable) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && drawable instanceof VectorDrawable) {
            int[] state = drawable.getState();
            // An empty state becomes checked and any other becomes empty, so the state always
            // changes.
            drawable.setState(state.length == 0 ? new int[]{android.R.attr.state_checked} : new int[0]);
            // Putting the original state back leaves the drawable visibly unchanged.
            drawable.setState(state);
        }
    }
}
