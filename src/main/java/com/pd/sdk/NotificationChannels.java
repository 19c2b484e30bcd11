/*
 * Creates the push notification channel under ReminderChannel.CHANNEL_ID, labelled with the app's
 * name, and returns that id.
 */
package com.pd.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The notification channel push notifications are posted on (Android 8 and above), named after
 * the app.
 */
public class NotificationChannels {

    public static void createChannel(Context context) {
        // Notification channels exist only from API 26 (O); on older versions notifications post
        // without one, so the call is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel with an existing id does not reset the user's settings for that
            // channel.
            manager.createNotificationChannel(new NotificationChannel(ReminderChannel.CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static String getChannelId(Context context) {
        // Returns the same id on every API level; context is unused.
        return ReminderChannel.CHANNEL_ID;
    }
}
