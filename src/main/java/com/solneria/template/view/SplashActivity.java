/*
 * Tracks outstanding work in pending. onHotSourcesLoaded counts the sources that pass all three
 * HotUpdateManager checks, and each added, updated or single-source failure callback lowers that
 * count by one. When the count reaches zero, or when nothing qualified, a category message for
 * ALL_CATEGORY is posted. onCategoryDone then stops listening, passes the current list's file
 * names to ResourceDeleteTask and opens the main page. onHotSourceDownloaded leaves the count
 * untouched. Subclasses supply the layout, views and progress display through the abstract hooks.
 */
package com.solneria.template.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pd.sdk.CacheKeyUtils;
import com.pd.sdk.ConfigUpdateManager;
import com.pd.sdk.HotSourceCallback;
import com.pd.sdk.HotUpdateFiles;
import com.pd.sdk.HotUpdateManager;
import com.pd.sdk.ResourceDeleteTask;
import com.solneria.hotsources.bean.CompareList;
import com.solneria.hotsources.bean.HotSourceVO;

import java.io.File;
import java.util.List;

/**
 * 启动页：显示App的布局与热更新进度，热更新无事可做或完成后进入App的RN主页面
 * The hot update of all categories runs first: each source in its valid period is downloaded,
 * checked and unpacked, or found ready; when each has ended, or the list could not be had, the
 * category is done: what the server no longer lists is deleted and the main page opens.
 */
public abstract class SplashActivity extends AppCompatActivity {

    private List<HotSourceVO> sources;
    /**
     * The number of qualifying sources not yet reported. onSourceDone posts the category message
     * when this drops to zero.
     */
    private int pending;

    private final HotSourceCallback hotUpdateListener = new HotSourceCallback() {
        @Override
        public void onHotSourcesLoaded(List<HotSourceVO> hotSources) {
            sources = hotSources;
            HotUpdateManager manager = HotUpdateManager.getInstance(SplashActivity.this);
            for (HotSourceVO hotSource : hotSources) {
                // A source counts only if it is inside its valid period, allowed for its category
                // and its category is not disabled. For example, of 4 sources with one expired,
                // pending becomes 3.
                if (manager.isWithinValidPeriod(hotSource) && manager.isCategoryAllowed(hotSource) && !manager.isCategoryDisabled(hotSource)) {
                    pending++;
                }
            }
            // The subclass sees the whole list, qualifying or not, before the zero check runs.
            onSourceListLoaded(hotSources);
            // An empty list, or one with no qualifying source, finishes at once.
            if (pending == 0) {
                HotUpdateManager.getInstance(SplashActivity.this).postCategoryMessage(getCategory(), 0);
            }
        }

        @Override
        public void onHotSourceAdded(String category, String path, HotSourceVO hotSourceVO) {
            onDownloadStart(category, path, hotSourceVO);
            onSourceDone();
        }

        @Override
        public void onHotSourceUpdated(String category, String path, HotSourceVO hotSourceVO) {
            if (HotUpdateManager.APP_CONFIG_CATEGORY.equals(category)) {
                ConfigUpdateManager.getInstance().setFromSplash(true);
            }
            onDownloadSuccess(category, path, hotSourceVO);
            onSourceDone();
        }

        @Override
        public void onHotSourceDownloaded(HotSourceVO hotSource, String path) {
            // downloaded but not unpacked yet
            onDownloadComplete(hotSource, path);
            // pending is not lowered here; the source stays outstanding after it is handed to
            // startUnzipTask.
            HotUpdateManager.getInstance(SplashActivity.this).startUnzipTask(hotSource, path);
        }

        @Override
        public void onFailure(String category, String errorMsg) {
            SplashActivity.this.onFailure(category, errorMsg);
            // A failure reported for ALL_CATEGORY ends the whole pass at once. A failure for any
            // other category counts as one source finished.
            if (getCategory().equals(category)) {
                HotUpdateManager.getInstance(SplashActivity.this).postCategoryMessage(category, 0);
            } else {
                onSourceDone();
            }
        }

        @Override
        public void onProgress(String category, int progress) {
            updateProgress(progress);
        }

        @Override
        public String getCategory() {
            return HotUpdateManager.ALL_CATEGORY;
        }

        @Override
        public void onCategoryDone(String category) {
            HotUpdateManager manager = HotUpdateManager.getInstance(SplashActivity.this);
            // Removing the listener first stops later callbacks from reaching a splash that is
            // already finishing.
            manager.removeListener(this);
            // sources stays null when the list never arrived; in that case nothing is handed to
            // ResourceDeleteTask.
            if (sources != null) {
                CompareList zipFiles = new CompareList();
                CompareList unzipFiles = new CompareList();
                for (HotSourceVO hotSource : sources) {
                    // Builds the keep-lists. Cached downloads are named by the URL's cache key
                    // plus ".0", and unpacked files are listed by md5 and by source file name.
                    zipFiles.add(CacheKeyUtils.toCacheKey(hotSource.getUrl()) + ".0");
                    unzipFiles.add(hotSource.getMd5());
                    unzipFiles.add(new File(HotUpdateFiles.getSourceFilePath(SplashActivity.this, hotSource)).getName());
                }
                new ResourceDeleteTask(manager.getCacheDir(), HotUpdateFiles.getHotUpdateDir(SplashActivity.this), HotUpdateFiles.getInternalDir(SplashActivity.this)).execute(zipFiles, unzipFiles);
            }
            // until RN is up the events wait for its modules (EventReactPackage)
            if (ConfigUpdateManager.getInstance().getRnInstanceCreate()) {
                ConfigUpdateManager.getInstance().sendConfigUpdateEvents();
            }
            openMainActivity();
        }

        private void onSourceDone() {
            // Pre-decrement: the message goes out on the call that takes pending from 1 to 0. With
            // 3 qualifying sources, it is sent on the third report.
            if (--pending == 0) {
                HotUpdateManager.getInstance(SplashActivity.this).postCategoryMessage(getCategory(), 0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        updateProgress(0);
        HotUpdateManager manager = HotUpdateManager.getInstance(this);
        manager.addListener(hotUpdateListener);
        manager.requestHotSources(HotUpdateManager.ALL_CATEGORY, false);
    }

    /**
     * Opens the app's activity that extends the template MainActivity, then closes the splash.
     */
    protected void openMainActivity() {
        try {
            // Scans the manifest's activities in declared order and starts the first one that is
            // MainActivity or extends it. If none matches, only finish runs.
            ActivityInfo[] activities = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                // A failing Class.forName, or a null activities array, lands in the catch. In that
                // case no page is started, but finish still runs.
                Class<?> activityClass = Class.forName(info.name);
                if (MainActivity.class.isAssignableFrom(activityClass)) {
                    startActivity(new Intent(this, activityClass));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always reached, so the splash leaves the back stack even when no page was opened.
        finish();
    }

    public abstract void initViews();

    /**
     * Called with 0 from onCreate, then with every progress report from any category.
     */
    public abstract void updateProgress(int progress);

    public abstract int getLayoutId();

    public abstract void onSourceListLoaded(List<HotSourceVO> sourceVOList);

    public abstract void onDownloadStart(String category, String path, HotSourceVO hotUpdateVO);

    public abstract void onFailure(String category, String errorMsg);

    public abstract void onDownloadSuccess(String category, String path, HotSourceVO hotUpdateVO);

    public abstract void onDownloadComplete(HotSourceVO sourceVO, String downloadInfoPath);
}
