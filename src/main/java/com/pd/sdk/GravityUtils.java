package com.pd.sdk;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;

/**
 * Wraps android.view.Gravity so callers can pass a layout direction on any API level.
 */
public final class GravityUtils {

    private GravityUtils() {
    }

    public static void applyGravity(int gravity, int w, int h, Rect container,
                                    int xAdj, int yAdj, Rect outRect, int layoutDirection) {
        // The overloads that take a layout direction exist from API 17; older levels fall back to
        // the plain overloads, and layoutDirection is ignored there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Gravity.apply(gravity, w, h, container, xAdj, yAdj, outRect, layoutDirection);
        } else {
            Gravity.apply(gravity, w, h, container, xAdj, yAdj, outRect);
        }
    }

    public static void applyGravityCompat(int gravity, int w, int h, Rect container,
                                          Rect outRect, int layoutDirection) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Gravity.apply(gravity, w, h, container, outRect, layoutDirection);
        } else {
            Gravity.apply(gravity, w, h, container, outRect);
        }
    }

    public static void applyDisplayGravity(int gravity, Rect display, Rect inoutObj, int layoutDirection) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Gravity.applyDisplay(gravity, display, inoutObj, layoutDirection);
        } else {
            Gravity.applyDisplay(gravity, display, inoutObj);
        }
    }

    public static int getAbsoluteGravity(int gravity, int layoutDirection) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Gravity.getAbsoluteGravity(gravity, layoutDirection);
        } else {
            // Before API 17 only the relative flag bit is cleared, so START and END lose that bit
            // and keep their low horizontal bits; no right-to-left mirroring is applied.
            return gravity & ~LAYOUT_DIRECTION_FLAG;
        }
    }

    /**
     * Bit that marks horizontal gravity as relative to layout direction; the three constants below
     * all include it.
     */
    public static final int LAYOUT_DIRECTION_FLAG = 0x00800000;

    /**
     * Constant indicating that the beginning edge should be used.
     * This is the left edge in LTR languages, or the right edge in RTL languages.
     */
    public static final int GRAVITY_START = 0x00800003;

    /**
     * Constant indicating that the ending edge should be used.
     * This is the right edge in LTR languages, or the left edge in RTL languages.
     */
    public static final int GRAVITY_END = 0x00800005;

    /**
     * Mask for the relative horizontal gravity bits.
     */
    public static final int RELATIVE_HORIZONTAL_GRAVITY_MASK = 0x00800007;
}
