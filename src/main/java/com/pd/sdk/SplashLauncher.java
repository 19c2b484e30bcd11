/*
 * Supplies SplashActivity as the activity class for HotUpdateConfig; every lifecycle callback is
 * implemented as a no-op.
 */
package com.pd.sdk;

import com.platform.mingonghui.view.SplashActivity;

public class SplashLauncher implements HotUpdateConfig {
    @Override
    public Class<?> getActivityClass() {
        return  SplashActivity.class;
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
