/*
 * Builds and posts message notifications through the system NotificationManager, using the channel
 * id from NotificationChannels, the app's own icons and a tap intent that opens the app's launcher
 * activity. The constructor creates the channel before any show call can post to it. show returns
 * early when NotificationSettings reports push disabled, and each posted notification takes the
 * next id, so it is added beside earlier ones rather than replacing them. cancelAll removes them
 * all and restarts the numbering.
 */
package com.pd.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.netease.nimlib.notifier.NotificationTag;
import androidx.core.app.NotificationCompat;

/**
 * 通知栏提醒相关辅助类
 * 用于通知栏的展示
 */
public class NotificationHelper {

    private static final int DEFAULT_NOTIFY_ID = 1000;
    /**
     * Ids start at 1000 and rise by one per show: the first notification gets 1000, the second
     * 1001, until cancelAll sets the counter back.
     */
    private int notifyId = DEFAULT_NOTIFY_ID;
    private long lastNotifyTime = 0; // 上一次弹出一条新通知消息的时间戳，用于控制通知消息提醒的频率

    private Context context;
    private NotificationManager notificationManager;
    private Bitmap largeIcon;

    public NotificationHelper() {
        context = AppEnvironment.getContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannels.createChannel(context);
    }

    // 判断通知开关是否打开
    private boolean isEnabled() {
        return NotificationSettings.isPushEnabled();
    }

    /**
     * The bitmap is cached only when the app icon is a BitmapDrawable; for any other drawable null
     * is returned and the icon is loaded again on the next call.
     */
    private Bitmap getLargeIcon() {
        if (largeIcon != null) {
            return largeIcon;
        }

        // 加载应用图标
        PackageManager pm = context.getPackageManager();
        Drawable drawable = context.getApplicationInfo().loadIcon(pm);
        if (drawable == null) {
            return null;
        } else {
            if (drawable instanceof BitmapDrawable) {
                largeIcon = ((BitmapDrawable) drawable).getBitmap();
                return largeIcon;
            } else {
                return null;
            }
        }
    }

    private void applyStyle(NotificationCompat.Builder builder) {
        builder.setDefaults(7);
    }

    private int getSmallIconRes() {
        return context.getApplicationInfo().icon;
    }

    /**
     * 清除通知栏所有通知
     */
    public void cancelAll() {
        notificationManager.cancelAll();
        notifyId = DEFAULT_NOTIFY_ID;
    }

    /**
     * 创建通知的PendingIntent
     */
    public PendingIntent createContentIntent() {
        Intent targetIntent = new Intent();
        NotificationIntentUtils.markAsNotification(targetIntent);
        // The component is copied from the launcher intent so a tap opens the app's entry
        // activity; SINGLE_TOP with CLEAR_TOP reuses that activity if it already runs, clearing
        // what sits above it instead of stacking a new copy.
        targetIntent.setComponent(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent());
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        targetIntent.setAction(Intent.ACTION_VIEW);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every call uses the same request code and an equal intent, so FLAG_CANCEL_CURRENT
        // cancels the PendingIntent made for an earlier notification and replaces it with this
        // one.
        return PendingIntent.getActivity(context, NotificationTag.MESSAGE.id(), targetIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }


    /**
     * 判断是否短时间内多次弹出新通知
     */
    private boolean isThrottled() {
        long now = SystemClock.elapsedRealtime();
        // A call within 1500 ms of the last allowed one is throttled: if a call was allowed at
        // 10000 ms, one at 11000 ms returns true, and one at 11500 ms passes and becomes the new
        // reference time.
        if (now - lastNotifyTime >= 1500) {
            lastNotifyTime = now;
            return false;
        } else {
            return true;
        }
    }

    /**
     * 展示或更新 通知栏
     */
    public void show(String uuid, String title, String content, long when) {

        // 开关判断
        if (!isEnabled()) {
            return;
        }
        String channelId = NotificationChannels.getChannelId(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(createContentIntent())
                .setSmallIcon(getSmallIconRes())
                .setWhen(when)
                .setLargeIcon(getLargeIcon());

        applyStyle(builder);

        Notification notification = builder.build();

        notificationManager.notify(NotificationTag.MESSAGE.tag(), notifyId++, notification);

    }


}
