/*
 * Process-wide singleton that holds the notification helper and the push configuration. init must
 * run first: it stores the context in AppEnvironment, initialises NotificationSettings, creates
 * the NotificationHelper and, when options are given, records the token source and keeps
 * downloadInfo as the configuration. The other methods forward to PushDispatcher or the helper.
 */
package com.pd.sdk;

import android.content.Context;

import com.netease.nimlib.mixpush.MixPushState;

public class MixPushManager {
    public static class InstanceHolder {
        /**
         * Created the first time InstanceHolder is used; JVM class initialisation makes that
         * creation thread-safe.
         */
        private static MixPushManager instance = new MixPushManager();

        private InstanceHolder() {
        }

        public static MixPushManager getInstance() {
            return instance;
        }

    }

    public static MixPushManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public String getToken() {
        return TokenFormatter.format(TokenSource.read());
    }

    private MixPushManager() {
    }

    private NotificationHelper notificationHelper;
    /**
     * Set from options.downloadInfo in init; getPushConfig returns null until then.
     */
    private ResultListener configuration;

    public void init(Context context, SourcePair options) {
        AppEnvironment.setContext(context);

        NotificationSettings.init(context);
        notificationHelper = new NotificationHelper();

        // With null options, the token source and configuration keep whatever an earlier init set.
        if (options != null) {
             TokenSource.setSource(options.sourceInfo);
             configuration = options.downloadInfo;
        }
    }

    public void suspend() {
        PushDispatcher.suspend();
    }

    /**
     * Pending notifications are cancelled before the dispatcher stops; before init only the
     * dispatcher is stopped.
     */
    public void shutdown() {
        if (notificationHelper != null) {
            notificationHelper.cancelAll();
        }
        PushDispatcher.stop();
    }

    public void updatePushState(MixPushState state) {
        PushDispatcher.dispatchState(state);
    }

    public void showNotification(String uuid, String title, String content, long when) {
        // Notifications shown before init are dropped.
        if (notificationHelper != null) {
            notificationHelper.show(uuid, title, content, when);
        }
    }

    public ResultListener getPushConfig() {
        return configuration;
    }

}
