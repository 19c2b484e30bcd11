package com.pd.sdk;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * A tint list and mode, each with a flag telling whether it was set (appcompat's TintInfo, whose
 * clear() the helper calls but cannot reach).
 */
public class TintInfo {
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
    public boolean hasTintList;
    public boolean hasTintMode;

    /**
     * The flags go false as well, so "set to null" is told apart from "never set".
     */
    void clear() {
        tintList = null;
        hasTintList = false;
        tintMode = null;
        hasTintMode = false;
    }
}
