package com.yongchun.library.view;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.yongchun.library.widget.PreviewViewPager;

/**
 * 图片预览界面: a pager of images under a toolbar (the action bar) and a bottom select bar. A
 * subclass finds the views, sets the listeners and ends the screen; the image pages call
 * toggleBars when tapped.
 */
public abstract class ImagePreviewActivity extends AppCompatActivity {

    /**
     * These views start null and are set by the subclass in initViews.
     */
    protected LinearLayout barLayout;
    protected RelativeLayout selectBarLayout;
    protected Toolbar toolbar;
    protected TextView doneText;
    protected PreviewViewPager previewPager;
    protected boolean isFullscreen;

    public abstract void initViews();

    public abstract void setListeners();

    public abstract void onDone(boolean isDeleted);

    /**
     * Called by ImagePreviewFragment on a tap on an image page.
     */
    public abstract void toggleBars();
}
