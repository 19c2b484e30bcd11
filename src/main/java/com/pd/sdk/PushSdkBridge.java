package com.pd.sdk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The push SDK state NotificationSettings reports: enabled is the stored push switch, connected is
 * the dispatcher taking tokens; listeners hear whether start found a usable vendor channel.
 */
public class PushSdkBridge {

    /**
     * Copy-on-write: listeners may add or remove themselves inside a callback, and the running
     * loop keeps its snapshot. Adding a listener twice means it is told twice.
     */
    private static final List<NotificationSettings.StatusListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The push stores read this context.
     */
    public static void init(Context context) {
        // Unlike PushManager.init, the context is stored as given rather than as its application
        // context.
        AppEnvironment.setContext(context);
    }

    public static void addListener(NotificationSettings.StatusListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(NotificationSettings.StatusListener listener) {
        listeners.remove(listener);
    }

    public static boolean isPushEnabled() {
        return MixPushPrefs.isPushEnabled();
    }

    public static boolean isPushConnected() {
        return PushDispatcher.isReady();
    }

    /**
     * The status is not kept, so a listener added afterwards hears nothing until the next call.
     */
    public static void notifyStatus(boolean channelAvailable) {
        for (NotificationSettings.StatusListener listener : listeners) {
            if (channelAvailable) {
                listener.onReady();
            } else {
                listener.onError();
            }
        }
    }
}
