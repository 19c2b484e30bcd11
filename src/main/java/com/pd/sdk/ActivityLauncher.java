/*
 * Declares one hook for launching a page from an activity, with a callback.
 */
package com.pd.sdk;

import android.app.Activity;

import java.util.HashMap;

public interface ActivityLauncher {

    void launchPage( Activity activity ,HashMap<String, Object> state, HashMap<String, Object> extra, PageLaunchCallback callback);

}
