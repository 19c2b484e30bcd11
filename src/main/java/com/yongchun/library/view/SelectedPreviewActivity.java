/*
 * Shows already-selected images in a swipeable pager and hands the list back to the caller. Either
 * static starter packs the path list and start index into an Intent and launches with request code
 * 68. onCreate then sets the layout, reads those extras in initViews and attaches listeners in
 * setListeners. Swiping keeps position and the toolbar counter in step, and onDone returns the
 * list as outputList with RESULT_OK.
 */
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pd.sdk.ScreenUtil;
import com.yongchun.library.R;

import java.util.ArrayList;

/**
 * description：图片预览界面已选照片预览界面
 */
public class SelectedPreviewActivity extends ImagePreviewActivity {
    /**
     * Whether the done button, acting here as a delete button, is visible; it is true when the
     * extra is absent.
     */
    private boolean showDelete;
    /**
     * Index of the page on screen; onPageSelected updates it, and onDone removes the entry at this
     * index.
     */
    private int position;
    private ArrayList<String> previewList = new ArrayList<>();

    /**
     * Omits isShowDelete, so the delete button is shown by default.
     */
    public static void start(Activity activity, ArrayList<String> previewList, int position) {
        Intent intent = new Intent(activity, SelectedPreviewActivity.class);
        intent.putExtra("previewList", previewList);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, 68);
    }

    public static void startWithDelete(Activity activity, ArrayList<String> previewList, int position, boolean isShowDelete) {
        Intent intent = new Intent(activity, SelectedPreviewActivity.class);
        intent.putExtra("previewList", previewList);
        intent.putExtra("position", position);
        intent.putExtra("isShowDelete", isShowDelete);
        activity.startActivityForResult(intent, 68);
    }

    @Override
    public void initViews() {
        previewList = (ArrayList<String>) getIntent().getSerializableExtra("previewList");
        // Falls back to 1 when no position is passed; the title is one-based, so position 2 of 5
        // images reads "3/5".
        position = getIntent().getIntExtra("position", 1);
        showDelete = getIntent().getBooleanExtra("isShowDelete", true);
        barLayout = findViewById(R.id.bar_layout);
        selectBarLayout = findViewById(R.id.select_bar_layout);
        selectBarLayout.setVisibility(View.GONE);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle((position + 1) + "/" + previewList.size());
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        doneText = findViewById(R.id.done_text);
        // The done button is restyled as an icon: its background drawable is replaced, its height
        // becomes 22 dp in pixels and its text is cleared.
        doneText.setEnabled(true);
        doneText.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ylsc));
        ViewGroup.LayoutParams layoutParams = doneText.getLayoutParams();
        layoutParams.height = ScreenUtil.dpToPx(this, 22.0F);
        doneText.setLayoutParams(layoutParams);
        doneText.setText("");
        if (!showDelete) {
            doneText.setVisibility(View.GONE);
        }
        previewPager = findViewById(R.id.preview_pager);
        previewPager.setAdapter(new PreviewPagerAdapter(getSupportFragmentManager()));
        previewPager.setCurrentItem(position);
    }

    @Override
    public void onDone(boolean isDeleted) {
        if (isDeleted) {
            // Removes the path for the current page; with three paths and position 1, the middle
            // one goes and two remain.
            previewList.remove(position);
        }
        Intent intent = new Intent();
        intent.putExtra("outputList", previewList);
        // Tells the caller whether a deletion happened; the back arrow arrives here with false and
        // returns the list unchanged.
        intent.putExtra("isDone", isDeleted);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void setListeners() {
        previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int page, float pageOffset, int pageOffsetPixels) {
            }

            @Override
            public void onPageSelected(int page) {
                toolbar.setTitle((page + 1) + "/" + previewList.size());
                // Keeping position current makes a delete remove the image actually on screen.
                position = page;
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDone(false);
            }
        });

        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone(true);
            }
        });
    }

    @Override
    public void toggleBars() {
        // The flag is read before it is flipped: when true, the bars hide and fullscreen is
        // entered, then it becomes false, so calls alternate.
        barLayout.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        toolbar.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        if (isFullscreen) {
            enterFullscreen();
        } else {
            exitFullscreen();
        }
        isFullscreen = !isFullscreen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // Views must be found before setListeners attaches listeners to them.
        initViews();
        setListeners();
    }

    public class PreviewPagerAdapter extends FragmentPagerAdapter {

        public PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a fragment for the path at the same index of the activity's
            // previewList.
            return ImagePreviewFragment.newInstance(previewList.get(position));
        }

        @Override
        public int getCount() {
            return previewList.size();
        }
    }

    private void enterFullscreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Sets only the fullscreen bit and leaves other window flags as they were.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    private void exitFullscreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // ANDing with the complement clears just the fullscreen bit.
        attrs.flags &=~ WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

}
