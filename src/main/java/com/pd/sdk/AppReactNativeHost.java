package com.pd.sdk;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * ReactNative宿主：创建ReactInstanceManager
 * Every instance it creates gets the SDK's own packages and those added through SdkBootstrap.
 */
public abstract class AppReactNativeHost {

    /**
     * The event packages of every instance created so far; SdkBootstrap sends native events to JS
     * through each of them.
     */
    public static List<EventReactPackage> reactPackages = new ArrayList<>();

    private final Application application;

    public AppReactNativeHost(Application application) {
        this.application = application;
    }

    /**
     * 添加宿主的ReactPackage
     */
    public abstract void getPackages(List<ReactPackage> list);

    public boolean getUseDeveloperSupport() {
        // This uses a process-wide flag by default. Override it for a per-host choice.
        return ReactHostConfig.useDeveloperSupport;
    }

    /**
     * The first instance created is kept in ReactInstanceCache for the screens that reuse it.
     */
    public ReactInstanceManager createReactInstanceManager() {
        EventReactPackage sdkPackage = new EventReactPackage();
        // Added before building so SdkBootstrap can reach this instance. Nothing shown here
        // removes entries.
        reactPackages.add(sdkPackage);
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new SdkReactPackage());
        packages.add(sdkPackage);
        packages.add(new NimPushPackage());
        // Host packages come after the SDK's own packages.
        getPackages(packages);
        ReactInstanceManager reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(application)
                .addPackages(packages)
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .build();
        // Only the first manager is cached. Later ones are returned but not cached.
        if (ReactInstanceCache.get() == null) {
            ReactInstanceCache.put(reactInstanceManager);
        }
        return reactInstanceManager;
    }
}
