/*
 * Manages an ImageView's image drawable and its tint in the AppCompat style. loadFromAttributes
 * reads srcCompat, tint and tintMode from XML once. The setters record either a support tint
 * (tintInfo) or a framework tint (srcTint), and each then calls applySupportTint. That method
 * removes any color filter from the current drawable and reapplies a tint. On API 21, or above 21
 * once a framework tint is set, the tint read back through ImageViewCompat is tried first;
 * otherwise the support tint takes priority over the framework one.
 */
package com.pd.sdk;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.R;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ImageViewTintHelper {
    /**
     * Scratch holder, created on first use and refilled by each applyPendingTint call instead of
     * allocating a new one.
     */
    private TintInfo tmpTintInfo;
    /**
     * Framework tint from setFrameworkImageTintList; it becomes null when that tint is cleared,
     * which above API 21 turns off the framework-tint path.
     */
    private TintInfo srcTint;
    /**
     * Support tint list and mode, created lazily by the setSupport methods and never reset to null
     * here.
     */
    private TintInfo tintInfo;
    @NonNull
    private final ImageView imageView;

    public ImageViewTintHelper(@NonNull ImageView view) {
        this.imageView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyle) {
        TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(this.imageView.getContext(), attrs, R.styleable.AppCompatImageView, defStyle, 0);
        // Saves the resolved attribute data on the view so it can be inspected later.
        ViewCompat.saveAttributeDataForStyleable(this.imageView, this.imageView.getContext(), R.styleable.AppCompatImageView, attrs, typedArray.getWrappedTypeArray(), defStyle, 0);

        // The typed array must be recycled once read, which the finally block does even if reading
        // throws.
        try {
            Drawable drawable = this.imageView.getDrawable();
            // srcCompat is read only when no drawable is already set, so an existing drawable
            // wins; the resource id -1 means the attribute is absent.
            if (drawable == null) {
                int id = typedArray.getResourceId(R.styleable.AppCompatImageView_srcCompat, -1);
                if (id != -1) {
                    drawable = AppCompatResources.getDrawable(this.imageView.getContext(), id);
                    if (drawable != null) {
                        this.imageView.setImageDrawable(drawable);
                    }
                }
            }

            if (drawable != null) {
                TintModeUtils.clearColorFilter(drawable);
            }

            if (typedArray.hasValue(R.styleable.AppCompatImageView_tint)) {
                ImageViewCompat.setImageTintList(this.imageView, typedArray.getColorStateList(R.styleable.AppCompatImageView_tint));
            }

            if (typedArray.hasValue(R.styleable.AppCompatImageView_tintMode)) {
                // parseTintMode returns the given default, null, for an unrecognised value,
                // including the -1 used when the attribute cannot be read.
                ImageViewCompat.setImageTintMode(this.imageView, DrawableUtils.parseTintMode(typedArray.getInt(R.styleable.AppCompatImageView_tintMode, -1), null));
            }
        } finally {
            typedArray.recycle();
        }

    }

    /**
     * A resId of 0 clears the image; any other id is loaded through AppCompatResources. In both
     * cases the current tint is reapplied afterwards.
     */
    public void setImageResource(int resId) {
        if (resId != 0) {
            Drawable drawable = AppCompatResources.getDrawable(this.imageView.getContext(), resId);
            if (drawable != null) {
                TintModeUtils.clearColorFilter(drawable);
            }

            this.imageView.setImageDrawable(drawable);
        } else {
            this.imageView.setImageDrawable(null);
        }

        this.applySupportTint();
    }

    public void setSupportImageTintList(ColorStateList tint) {
        if (this.tintInfo == null) {
            this.tintInfo = new TintInfo();
        }

        this.tintInfo.tintList = tint;
        // The list is marked present even when tint is null, so a null support tint still counts
        // as explicitly set.
        this.tintInfo.hasTintList = true;
        this.applySupportTint();
    }

    /**
     * A null tint drops srcTint entirely rather than storing null, which above API 21 makes
     * useFrameworkTinting return false.
     */
    public void setFrameworkImageTintList(ColorStateList tint) {
        if (tint != null) {
            if (this.srcTint == null) {
                this.srcTint = new TintInfo();
            }

            this.srcTint.tintList = tint;
            this.srcTint.hasTintList = true;
        } else {
            this.srcTint = null;
        }

        this.applySupportTint();
    }

    public ColorStateList getSupportImageTintList() {
        return this.tintInfo != null ? this.tintInfo.tintList : null;
    }

    public void setSupportImageTintMode(PorterDuff.Mode tintMode) {
        if (this.tintInfo == null) {
            this.tintInfo = new TintInfo();
        }

        this.tintInfo.tintMode = tintMode;
        this.tintInfo.hasTintMode = true;
        this.applySupportTint();
    }

    public PorterDuff.Mode getSupportImageTintMode() {
        return this.tintInfo != null ? this.tintInfo.tintMode : null;
    }

    public boolean isNotRippleBackground() {
        Drawable background = this.imageView.getBackground();
        return Build.VERSION.SDK_INT < 21 || !(background instanceof RippleDrawable);
    }

    public void applySupportTint() {
        Drawable drawable = this.imageView.getDrawable();
        if (drawable != null) {
            TintModeUtils.clearColorFilter(drawable);
        }

        if (drawable != null) {
            // When framework tinting applies and applyPendingTint finds a tint list or mode,
            // nothing more is done. Otherwise tintInfo is applied if present, else srcTint.
            if (this.useFrameworkTinting() && this.applyPendingTint(drawable)) {
                ;
            } else if (this.tintInfo != null) {
                DrawableTintCompat.applyTint(drawable, this.tintInfo, this.imageView.getDrawableState());
            } else if (this.srcTint != null) {
                DrawableTintCompat.applyTint(drawable, this.srcTint, this.imageView.getDrawableState());
            }
        }
    }

    private boolean useFrameworkTinting() {
        // Example: on API 21 this is true; on API 28 it is true only after a non-null framework
        // tint was set; below 21 it is false.
        return Build.VERSION.SDK_INT > 21 ? this.srcTint != null : Build.VERSION.SDK_INT == 21;
    }

    /**
     * Copies the view's current tint list and mode from ImageViewCompat into the scratch holder
     * and applies them. It returns false, applying nothing, when neither is present.
     */
    private boolean applyPendingTint(@NonNull Drawable drawable) {
        if (this.tmpTintInfo == null) {
            this.tmpTintInfo = new TintInfo();
        }

        TintInfo tmpInfo = this.tmpTintInfo;
        // Clearing first keeps a list or mode left over from an earlier call from leaking into
        // this one.
        tmpInfo.clear();
        ColorStateList tintList = ImageViewCompat.getImageTintList(this.imageView);
        if (tintList != null) {
            tmpInfo.hasTintList = true;
            tmpInfo.tintList = tintList;
        }

        PorterDuff.Mode tintMode = ImageViewCompat.getImageTintMode(this.imageView);
        if (tintMode != null) {
            tmpInfo.hasTintMode = true;
            tmpInfo.tintMode = tintMode;
        }

        if (!tmpInfo.hasTintList && !tmpInfo.hasTintMode) {
            return false;
        } else {
            DrawableTintCompat.applyTint(drawable, tmpInfo, this.imageView.getDrawableState());
            return true;
        }
    }
}
