/* Stand-in for React Native's com.facebook.react.bridge.ReactContext: only the members the app calls.
 * There is no JS engine here: what native code sends to JS through the device event emitter is kept
 * on the context, in order, for a run to read. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {

    private final List<Map.Entry<String, Object>> emittedEvents = Collections.synchronizedList(new ArrayList<>());
    private final DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter =
            (eventName, data) -> emittedEvents.add(new AbstractMap.SimpleImmutableEntry<>(eventName, data));
    private WeakReference<Activity> currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /** The JS module of the given interface; the device event emitter is the one JS module here. */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        // Any other interface throws ClassCastException here; React Native's gives a proxy for any
        // JS module interface.
        return jsInterface.cast(eventEmitter);
    }

    /** The events emitted to JS so far, oldest first: the event name and its data. */
    public List<Map.Entry<String, Object>> getEmittedEvents() {
        return Collections.unmodifiableList(emittedEvents);
    }

    /** The resumed activity hosting React, or null. */
    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    /** Called by the instance manager as the host activity resumes. */
    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /** Called by the instance manager as the host activity is destroyed. */
    public void onHostDestroy() {
        currentActivity = null;
    }
}
