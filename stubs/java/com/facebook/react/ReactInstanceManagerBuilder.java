/* Stand-in for React Native's com.facebook.react.ReactInstanceManagerBuilder: only the members the
 * app's host calls. */
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects settings for build(), which, unlike React Native's builder, does not check that an
 * application was set.
 */
public class ReactInstanceManagerBuilder {

    private final List<ReactPackage> packages = new ArrayList<>();
    private Application application;
    private boolean useDeveloperSupport;

    ReactInstanceManagerBuilder() {
    }

    public ReactInstanceManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ReactInstanceManagerBuilder addPackages(List<ReactPackage> reactPackages) {
        packages.addAll(reactPackages);
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        this.useDeveloperSupport = useDeveloperSupport;
        return this;
    }

    public ReactInstanceManager build() {
        return new ReactInstanceManager(application, packages, useDeveloperSupport);
    }
}
