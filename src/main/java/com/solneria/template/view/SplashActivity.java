package com.solneria.template.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solneria.hotsources.bean.HotSourceVO;

import java.util.List;

/**
 * 启动页：显示App的布局与热更新进度，热更新无事可做或完成后进入App的RN主页面
 */
public abstract class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        updateProgress(0);
        openMainActivity();
    }

    /**
     * Opens the app's activity that extends the template MainActivity, then closes the splash.
     */
    protected void openMainActivity() {
        try {
            ActivityInfo[] activities = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                Class<?> activityClass = Class.forName(info.name);
                if (MainActivity.class.isAssignableFrom(activityClass)) {
                    startActivity(new Intent(this, activityClass));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    public abstract void initViews();

    public abstract void updateProgress(int progress);

    public abstract int getLayoutId();

    public abstract void onSourceListLoaded(List<HotSourceVO> sourceVOList);

    public abstract void onDownloadStart(String category, String path, HotSourceVO hotUpdateVO);

    public abstract void onFailure(String category, String errorMSg);

    public abstract void onDownloadSuccess(String category, String path, HotSourceVO hotUpdateVO);

    public abstract void onDownloadComplete(HotSourceVO sourceVO, String downloadInfoPath);
}
