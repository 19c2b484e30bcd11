package com.pd.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.coloros.mcssdk.mode.SptDataMessage;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The mixed push run from its start, printing each step. Run with: mvn -q test -Dtest=MixPushLauncher
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MixPushLauncher {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MixPushTest.reset(app);
        PushFacade.init(app, MixPushTest.options());
        PushFacade.start();
        System.out.println("started: connected=" + NotificationSettings.isPushConnected() + " enabled=" + NotificationSettings.isPushEnabled());

        MeizuMessageReceiver meizu = new MeizuMessageReceiver();
        meizu.onRegisterStatus(app, new RegisterStatus("mz-push-id"));
        System.out.println("meizu register: tokens=" + MixPushTest.tokens + " deviceToken=" + PushFacade.getDeviceToken());
        meizu.onNotificationClicked(app, new MzPushMessage("{\"nim\":\"1\",\"sessionId\":\"s1\"}"));
        System.out.println("meizu nim click: opened " + MixPushTest.describe(shadowOf(app).getNextStartedActivity()));
        meizu.onNotificationClicked(app, new MzPushMessage("{\"id\":\"2\"}"));
        System.out.println("meizu other click: app receiver got " + MixPushTest.AppMeizuReceiver.clicks);

        OppoPushReceiver oppo = new OppoPushReceiver();
        for (int i = 1; i <= 2; i++) {
            oppo.processMessage(app, new SptDataMessage("{\"nim\":\"1\",\"n\":\"" + i + "\"}"));
            System.out.println("oppo nim data " + i + ": opened " + MixPushTest.describe(shadowOf(app).getNextStartedActivity()));
        }
        for (int i = 1; i <= 2; i++) {
            oppo.processMessage(app, new SptDataMessage("{\"nim\":\"0\",\"n\":\"" + i + "\"}"));
            System.out.println("oppo other data " + i + ": app service got " + MixPushTest.AppOppoService.messages);
        }

        StringBuilder channels = new StringBuilder();
        for (int type = 5; type <= 10; type++) {
            channels.append(type).append('=').append(ChannelAvailability.isAvailable(app, type)).append(' ');
        }
        System.out.println("channels on this device (" + android.os.Build.MANUFACTURER + "): " + channels);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MixPushManager.getInstance().logEvent("uuid-1", "New message", "Hello", System.currentTimeMillis());
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        for (Notification notification : shown) {
            System.out.println("notification: title=" + shadowOf(notification).getContentTitle() + " text=" + shadowOf(notification).getContentText()
                    + " channel=" + notification.getChannelId() + " tap opens " + MixPushTest.describe(shadowOf(notification.contentIntent).getSavedIntent()));
        }
        MixPushPrefs.setPushEnabled(false);
        MixPushManager.getInstance().logEvent("uuid-2", "Second", "Off", System.currentTimeMillis());
        System.out.println("push off: notifications shown " + shadowOf(manager).getAllNotifications().size());
    }
}
