/*
 * A FrameLayout that holds one ProgressBar, rebuilt on every setStyle call. The setters only store
 * values, and updateProgressBar applies the stored mode, tint, progress and visibility to the bar.
 * So setStyle must run before updateProgressBar, and a setter change shows only after the next
 * update.
 */
package com.pd.sdk;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.reactnativecommunity.androidprogressbar.ReactProgressBarViewManager;

import javax.annotation.Nullable;

public class ProgressBarView extends FrameLayout {

  /**
   * Fractions are scaled to this integer range, so 0.25 becomes 250.
   */
  private static final int MAX_PROGRESS = 1000;

  private @Nullable Integer color;
  private @Nullable ProgressBar progressBar;
  private double progress;
  private boolean indeterminate = true;
  private boolean animating = true;

  public ProgressBarView(Context context) {
    super(context);
  }

  /**
   * The drawable is chosen by the bar's current mode, which is why updateProgressBar sets
   * indeterminate before calling this.
   */
  private void applyColorFilter(ProgressBar progressBar) {
    Drawable progressDrawable;
    if (progressBar.isIndeterminate()) {
      progressDrawable = progressBar.getIndeterminateDrawable();
    } else {
      progressDrawable = progressBar.getProgressDrawable();
    }
    if (progressDrawable == null) {
      // nothing to apply color to.
      return;
    }
    if (color != null) {
      progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    } else {
      progressDrawable.clearColorFilter();
    }
  }

  public void updateProgressBar() {
    if (progressBar == null) {
      // The bar exists only after setStyle, so updating earlier throws.
      throw new JSApplicationIllegalArgumentException("setStyle() not called");
    }
    progressBar.setIndeterminate(indeterminate);

    applyColorFilter(progressBar);

    // The int cast truncates, so a progress of 0.9995 gives 999.
    progressBar.setProgress((int)(progress * MAX_PROGRESS));

    if (animating) {
      progressBar.setVisibility(View.VISIBLE);
    } else {
      // GONE hides the bar and also frees its layout space, unlike INVISIBLE.
      progressBar.setVisibility(View.GONE);
    }
  }

  /** When true, the progress indicator animates; default is true. */
  public void setAnimating(boolean animating) {
    this.animating = animating;
  }

  /**
   * The color applied to the progress indicator; null clears it.
   */
  public void setColor(@Nullable Integer color) {
    this.color = color;
  }

  /**
   * The fraction of progress to show, between 0 and 1 inclusive.
   */
  public void setProgress(double progress) {
    this.progress = progress;
  }

  /**
   * When true, the progress indicator rotates endlessly; default is true.
   */
  public void setIndeterminate(boolean indeterminate) {
    this.indeterminate = indeterminate;
  }

  public void setStyle(@Nullable String styleName) {
    final int progressBarStyle = ReactProgressBarViewManager.getStyleFromString(styleName);
    // The new bar starts with its own defaults, and none of the stored properties reach it until
    // updateProgressBar runs.
    progressBar = ReactProgressBarViewManager.createProgressBar(getContext(), progressBarStyle);
    progressBar.setMax(MAX_PROGRESS);
    // Removing the old views leaves exactly one bar in the layout, sized to fill it.
    removeAllViews();
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    addView(progressBar, params);
  }


}
