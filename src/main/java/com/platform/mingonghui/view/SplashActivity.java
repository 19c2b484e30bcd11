/*
 * Splash screen built on the template base that shows download progress on a skip button and
 * ignores every hot-source callback.
 */
package com.platform.mingonghui.view;

import android.view.View;
import android.widget.Button;

import com.solneria.hotsources.bean.HotSourceVO;
import com.pd.sdk.StringDecoder;
import com.platform.mingonghui.R;

import java.util.List;

public class SplashActivity extends com.solneria.template.view.SplashActivity {
    private Button skipButton;

    @Override
    public void initViews() {
        // initViews must run before updateProgress, since skipButton stays null until it is
        // assigned here.
        skipButton = findViewById(R.id.btn_splash_skip);
    }

    @Override
    public void updateProgress(int progress) {
        // Only progress strictly between 0 and 100 shows the button: 50 shows "50" followed by a
        // decoded suffix, while 0 or 100 hides it.
        if (progress > 0 && progress < 100) {
            skipButton.setText(String.valueOf(progress) + StringDecoder.decode(new byte[]{}, ""));
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }
    }

    /**
     * The hot-source callbacks are empty, so loading and download events change nothing on this
     * screen.
     */
    @Override
    public void onSourceListLoaded(List<HotSourceVO> sourceVOList) {

    }

    @Override
    public void onDownloadStart(String category, String path, HotSourceVO hotUpdateVO) {

    }

    @Override
    public void onFailure(String category, String errorMsg) {

    }

    @Override
    public void onDownloadSuccess(String category, String path, HotSourceVO hotUpdateVO) {

    }

    @Override
    public void onDownloadComplete(HotSourceVO sourceVO, String downloadInfoPath) {

    }

    @Override
    public int getLayoutId() {
        // The layout must contain btn_splash_skip, or findViewById in initViews returns null.
        return R.layout.ac_sp;
    }
}
