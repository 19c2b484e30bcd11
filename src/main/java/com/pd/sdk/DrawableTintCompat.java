package com.pd.sdk;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.appcompat.widget.DrawableUtils;

/**
 * Applies a TintInfo to a drawable as a colour filter (appcompat's package-private
 * ResourceManagerInternal.tintDrawable).
 */
public class DrawableTintCompat {
    /**
     * Used whenever the tint has a list but no mode.
     */
    private static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;

    /**
     * Filters with the list's colour for the given state in the given mode (SRC_IN when no mode
     * is set); a tint with neither list nor mode clears the filter.
     */
    public static void applyTint(Drawable drawable, TintInfo tint, int[] state) {
        // A drawable whose mutate() hands back another instance can't be tinted in place.
        if (DrawableUtils.canSafelyMutateDrawable(drawable) && drawable.mutate() != drawable) {
            return;
        }
        if (tint.hasTintList || tint.hasTintMode) {
            ColorStateList list = tint.hasTintList ? tint.tintList : null;
            PorterDuff.Mode mode = tint.hasTintMode ? tint.tintMode : DEFAULT_MODE;
            // A tint with a mode but no list, or a null mode, sets a null filter and removes any
            // filter already set. States the list lacks fall back to transparent.
            drawable.setColorFilter(list == null || mode == null ? null
                    : new PorterDuffColorFilter(list.getColorForState(state, Color.TRANSPARENT), mode));
        } else {
            drawable.clearColorFilter();
        }
        // On API 23 and below the drawable is invalidated explicitly so the new filter gets drawn.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            drawable.invalidateSelf();
        }
    }
}
