/*
 * Defines what an axis renderer must do: subclasses size themselves to given bounds, report
 * spacing and scale, check whether labels fit, and draw labels.
 */
package com.pd.sdk;

import android.graphics.RectF;
import android.view.View;

import java.util.HashSet;

public abstract class AxisRenderer extends BaseRenderer {

    public static final float DEFAULT_PADDING = 20;

    /**
     * The renderer style
     */
    public int style = DEFAULT_STYLE;

    /**
     * Leaves the given set untouched, so an axis renderer adds no tags unless a subclass overrides
     * this.
     */
    @Override
    public void collectTags(HashSet<String> tags) {
    }

    public abstract void setBounds(int widthSpec, int heightSpec, float left, float top, float right, float bottom);

    public abstract float getSpacing();

    public abstract float getScale();

    public abstract boolean fitsInside(int spec, int pad1, RectF timeLabelBounds, RectF longitudeLabelBounds, float dateAxisX, float longitudeAxisY);

    public abstract void drawLabels(View view, RectF bounds, RectF plotBounds, float axisLabelX, float axisLabelY, String[] text, float[] spots);

}
