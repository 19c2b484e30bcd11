/* Stand-in for React Native's com.facebook.react.ReactRootView: only the members the app calls. It
 * starts the React context of its instance, and shows nothing: no JS runs to render the component. */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    private ReactInstanceManager reactInstanceManager;
    private String jsModuleName;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        // No check for an earlier start; React Native's throws if already attached.
        this.reactInstanceManager = reactInstanceManager;
        jsModuleName = moduleName;
        if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
            reactInstanceManager.createReactContextInBackground();
        }
    }

    public void unmountReactApplication() {
        reactInstanceManager = null;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    /** The component this view was started with. */
    public String getJSModuleName() {
        return jsModuleName;
    }
}
