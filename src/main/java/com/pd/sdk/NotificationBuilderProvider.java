/*
 * Declares a source of notifications, offered either fully built or as a Notification.Builder
 * still open to changes.
 */
package com.pd.sdk;

import android.app.Notification;

import androidx.annotation.RestrictTo;

/**
 * 通知栏消息Builder
 */

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface NotificationBuilderProvider {

    Notification build();

    Notification.Builder createBuilder();
}
