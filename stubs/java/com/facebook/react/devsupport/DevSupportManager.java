/* Stand-in for React Native's developer support manager: only the members the app calls. A reload
 * makes the instance's React context anew, as a JS reload does. */
package com.facebook.react.devsupport;

import android.app.Activity;
import android.app.AlertDialog;

import com.facebook.react.ReactInstanceManager;

public class DevSupportManager {

    private final ReactInstanceManager reactInstanceManager;
    private final boolean enabled;

    public DevSupportManager(ReactInstanceManager reactInstanceManager, boolean enabled) {
        this.reactInstanceManager = reactInstanceManager;
        this.enabled = enabled;
    }

    public void handleReloadJS() {
        if (enabled) {
            reactInstanceManager.recreateReactContextInBackground();
        }
    }

    /** The developer menu, over the resumed activity: its one item reloads. */
    public void showDevOptionsDialog() {
        Activity activity = reactInstanceManager.getCurrentReactContext() == null
                ? null : reactInstanceManager.getCurrentReactContext().getCurrentActivity();
        if (enabled && activity != null) {
            new AlertDialog.Builder(activity)
                    .setItems(new String[]{"Reload"}, (dialog, which) -> handleReloadJS())
                    .show();
        }
    }
}
