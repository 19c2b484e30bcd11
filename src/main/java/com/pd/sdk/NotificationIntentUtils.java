/*
 * Tags an Intent with a boolean extra when it is built for a notification tap, and reads that
 * extra back later; a null or untagged intent counts as not coming from a notification.
 */
package com.pd.sdk;

import android.content.Intent;

/**
 *  判断 是否点击了 notification
 */
public class NotificationIntentUtils {

    private static final String EXTRA_NOTIFICATION = "NIM_EXTRA_NOTI";

    public static boolean isNotification(Intent intent) {
        if (intent == null) {
            return false;
        }

        return intent.getBooleanExtra(EXTRA_NOTIFICATION, false);
    }

    public static void markAsNotification(Intent intent) {
        intent.putExtra(EXTRA_NOTIFICATION, true);
    }
}
