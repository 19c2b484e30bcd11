/*
 * A ViewPager for image previews that adds only the constructor used when inflating from layout
 * XML.
 */
package com.yongchun.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片预览的 ViewPager
 */
public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
