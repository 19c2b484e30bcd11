package com.pd.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.netease.nimlib.mixpush.MixPushState;

/**
 * The push client behind PushFacade: MixPushManager keeps the options and shows notifications, the
 * channel registers with this device's vendor push.
 */
public class PushClient {

    private static final PushClient instance = new PushClient();

    /**
     * Always the same adapter; this class never selects a different channel.
     */
    private final PushChannel channel = new PushChannelAdapter();
    private Context context;

    public static PushClient getInstance() {
        return instance;
    }

    public void init(Context context, SourcePair options) {
        // scheduleTask relies on this context, so init has to run first.
        this.context = context;
        MixPushManager.getInstance().init(context, options);
    }

    /**
     * The dispatcher takes tokens from here on, whether or not a vendor channel is usable.
     */
    public void start() {
        // Started before register because PushHandler drops any token that arrives while the
        // dispatcher is not ready.
        PushDispatcher.start();
        boolean available = channel.isPushAvailable();
        if (available) {
            channel.register();
        }
        // Listeners are told the outcome even when no vendor channel is usable.
        PushSdkBridge.notifyStatus(available);
    }

    public String getDeviceToken() {
        return channel.getToken();
    }

    public void login(MixPushState state) {
        channel.onStateChanged(state);
    }

    /**
     * Only unregisters the channel; the dispatcher stays ready.
     */
    public void logout() {
        channel.unregister();
    }

    /**
     * Starts the service className of packageName, with the tag as its action, after delayMs.
     */
    public void scheduleTask(String tag, String packageName, String className, long delayMs) {
        Intent intent = new Intent(tag).setClassName(packageName, className);
        // Request code 0: the same tag and component reuse one PendingIntent, so a new schedule
        // replaces the earlier alarm. FLAG_IMMUTABLE is required from Android 12.
        PendingIntent operation = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Elapsed time includes deep sleep and wakes the device. set() is inexact from Android
        // 4.4, so the service may start late.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMs, operation);
    }
}
