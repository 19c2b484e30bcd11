/*
 * Exercises the mixed push through the entry points a vendor SDK would call: Meizu receiver
 * callbacks, OPPO message processing, Xiaomi registration polling and the dispatcher's token
 * handlers. Before every test, reset clears the static state the push classes keep for the process
 * and registers the app's own Meizu receiver and OPPO service with the shadow package manager.
 * Each test then calls PushFacade.init with options whose download callback appends every reported
 * token to the shared tokens list. Tokens count only between PushFacade.start and suspend.
 * Messages marked nim "1" open SplashActivity as push intents, and the rest go to the app's own
 * receiver or service.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;

import com.coloros.mcssdk.mode.SptDataMessage;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.netease.nimlib.sdk.mixpush.MeiZuPushReceiver;
import com.netease.nimlib.sdk.mixpush.OppoPushMessageService;
import com.platform.mingonghui.view.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Mixed vendor push from PushFacade: vendor receivers, tokens, dispatch and notifications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MixPushTest {

    /** The app's own Meizu receiver, which the mixed push passes non-NIM callbacks to. */
    public static class AppMeizuReceiver extends MeiZuPushReceiver {
        /**
         * Static, so the test can read what was handed on whichever instance the push code
         * creates. It is cleared in reset.
         */
        static final List<String> clicks = new ArrayList<>();

        @Override
        public void onNotificationClicked(Context context, MzPushMessage message) {
            clicks.add(message.getSelfDefineContentString());
        }
    }

    /** The app's own OPPO service, which the mixed push passes non-NIM messages to. */
    public static class AppOppoService extends OppoPushMessageService {
        /**
         * Static for the same reason as the Meizu clicks: it records the content of each message
         * passed on, whatever instance receives it.
         */
        static final List<String> messages = new ArrayList<>();

        @Override
        public void processMessage(Context context, SptDataMessage message) {
            messages.add(message.getContent());
        }
    }

    /**
     * Every PushMessage the options' download callback receives, in arrival order. It is shared by
     * all tests and cleared in reset.
     */
    static final List<PushMessage> tokens = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        reset(app);
    }

    /** Forgets what the push component keeps for the process, and declares the app's own receiver and service. */
    static void reset(Application app) throws Exception {
        // ReceiverProvider and ChannelAvailability keep an initialized flag in statics that
        // outlive a single test. ReceiverProvider also keeps the receiver it found. Clearing them
        // makes the next call look things up again for this test's application.
        ReflectionHelpers.setStaticField(ReceiverProvider.class, "initialized", false);
        ReflectionHelpers.setStaticField(ReceiverProvider.class, "receiver", null);
        ReflectionHelpers.setStaticField(ChannelAvailability.class, "initialized", false);
        // OppoPushReceiver keeps the app's OPPO service once it has looked it up. Both fields are
        // cleared so each test starts with no delegate and no lookup done.
        OppoPushReceiver.delegate = null;
        OppoPushReceiver.delegateLookedUp = false;
        // Stopping the dispatcher means tokens are dropped until a test calls PushFacade.start.
        PushDispatcher.stop();
        tokens.clear();
        AppMeizuReceiver.clicks.clear();
        AppOppoService.messages.clear();
        // The app's handlers are registered under these actions so the push component can find
        // them through the package manager. The click and message assertions rely on them being
        // found.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName receiver = new ComponentName(app, AppMeizuReceiver.class);
        pm.addReceiverIfNotPresent(receiver);
        pm.addIntentFilterForReceiver(receiver, new IntentFilter("com.meizu.flyme.push.intent.MESSAGE"));
        ComponentName service = new ComponentName(app, AppOppoService.class);
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter("com.coloros.mcs.action.RECEIVE_MCS_MESSAGE"));
    }

    /** The push options with token names for Meizu (7) and OPPO (10), tokens collected in {@link #tokens}. */
    static SourcePair options() {
        // Keys are push type numbers written as strings: 7 maps to the Meizu token name and 10 to
        // the OPPO one. Each reported PushMessage carries the name, e.g. "type 7 tokenName
        // meizu-cert token mz-1".
        Map<String, Object> names = new HashMap<>();
        names.put("7", "meizu-cert");
        names.put("10", "oppo-cert");
        SourcePair options = new SourcePair();
        options.sourceInfo = new PushConfig(names);
        // Every token report lands in tokens through this method reference.
        options.downloadInfo = tokens::add;
        return options;
    }

    /**
     * Summarises an intent as its component's short class name, whether PushFacade treats it as a
     * push intent, and its notify-content payload. A null intent reads as "none".
     */
    static String describe(Intent intent) {
        return intent == null ? "none" : intent.getComponent().getShortClassName() + " fromNotification="
                + PushFacade.isPushIntent(intent) + " payload=" + intent.getSerializableExtra(PushActions.EXTRA_NOTIFY_CONTENT);
    }

    @Test
    public void meizuPushGoesFromReceiverToTokenLauncherAndNotification() {
        PushFacade.init(app, options());
        PushFacade.start();
        MeizuMessageReceiver receiver = new MeizuMessageReceiver();

        // The register status carries the Meizu id. After start it is reported once under type 7
        // and becomes the facade's device token.
        receiver.onRegisterStatus(app, new RegisterStatus("mz-1"));
        assertEquals(1, tokens.size());
        assertEquals("type 7 tokenName meizu-cert token mz-1", tokens.get(0).toString());
        assertEquals("mz-1", PushFacade.getDeviceToken());

        // A payload with nim "1" belongs to the facade. The click opens SplashActivity, with the
        // parsed JSON as a map in the notify-content extra.
        receiver.onNotificationClicked(app, new MzPushMessage("{\"nim\":\"1\",\"sessionId\":\"s1\"}"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(PushFacade.isPushIntent(opened));
        assertEquals("s1", ((Map<?, ?>) opened.getSerializableExtra(PushActions.EXTRA_NOTIFY_CONTENT)).get("sessionId"));
        // Without the nim key, the raw string goes to the app's own receiver and no activity is
        // started.
        receiver.onNotificationClicked(app, new MzPushMessage("{\"id\":\"2\"}"));
        assertEquals(List.of("{\"id\":\"2\"}"), AppMeizuReceiver.clicks);
        assertNull(shadowOf(app).getNextStartedActivity());

        // The notification's tap intent is checked the same way as a click: it targets
        // SplashActivity as a push intent. Its PendingIntent must also be immutable.
        MixPushManager.getInstance().showNotification("uuid-1", "New message", "Hello", 1000L);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New message", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("Hello", shadowOf(shown.get(0)).getContentText().toString());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(PushFacade.isPushIntent(tap));
        assertTrue(shadowOf(shown.get(0).contentIntent).isImmutable());
    }

    @Test
    public void pushSwitchedOffShowsNoNotification() {
        PushFacade.init(app, options());
        // With push turned off in the prefs, showNotification posts nothing at all.
        MixPushPrefs.setPushEnabled(false);
        MixPushManager.getInstance().showNotification("uuid-2", "New message", "Hello", 1000L);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void unknownPushTypeHasNoHandlerAndNoChannel() {
        PushFacade.init(app, options());
        // Types the code does not know give a null handler and no channel rather than an
        // exception.
        assertNull(PushDispatcher.getHandler(4));
        assertNull(HandlerFactory.create(11));
        assertFalse(ChannelAvailability.isAvailable(app, 11));
    }

    /** The channel is the first configured type available on this device's maker; none is here. */
    @Test
    public void channelIsTheFirstConfiguredOneAvailableOnThisDevice() {
        PushFacade.init(app, options());
        List<String> status = new ArrayList<>();
        // The listener records each start's outcome in order, so two starts yield a two-item list.
        NotificationSettings.addListener(new NotificationSettings.StatusListener() {
            public void onReady() {
                status.add("ready");
            }

            public void onError() {
                status.add("error");
            }
        });
        // This first start, on Robolectric's default maker, records "error".
        PushFacade.start();
        String manufacturer = Build.MANUFACTURER;
        // With the maker faked as OPPO, type 10 becomes available. The availability flag is
        // cleared so it is computed again, and the second start records "ready" and picks type 10.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OPPO");
        try {
            ReflectionHelpers.setStaticField(ChannelAvailability.class, "initialized", false);
            PushFacade.start();
            assertEquals(List.of("error", "ready"), status);
            assertEquals(10, (int) ReflectionHelpers.getStaticField(VendorPushManager.class, "type"));
        } finally {
            // Build.MANUFACTURER is a static shared with the other tests, so the real value is put
            // back.
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        }
    }

    @Test
    public void xiaomiRegistrationPollingReportsOnceAndStops() {
        SourcePair options = options();
        // Only type 5 is configured here, with the Xiaomi token name.
        options.sourceInfo = new PushConfig(Map.of("5", "mi-cert"));
        PushFacade.init(app, options);
        String manufacturer = Build.MANUFACTURER;
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        try {
            PushFacade.start();
            MiPushRegistrationTimer timer = MiPushRegistrationTimer.getInstance();
            // On a Xiaomi maker, start launches the registration timer.
            assertTrue(timer.isRunning());
            // As after the last retry window: the next check reports the missing id.
            ReflectionHelpers.setField(timer, "retryCount", 3);
            ReflectionHelpers.setField(timer, "startTime", System.currentTimeMillis() - 6000);
            // Advancing the main looper's clock by two seconds lets the pending check run. It
            // reports type 5 with a null token exactly once and stops the timer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(1, tokens.size());
            assertEquals("type 5 tokenName mi-cert token null", tokens.get(0).toString());
            assertFalse(timer.isRunning());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        }
    }

    @Test
    public void tokenIsTakenOnlyOnceTheDispatcherIsReady() {
        PushFacade.init(app, options());
        // Before start, the dispatcher ignores the token: nothing is reported and no device token
        // is kept.
        PushDispatcher.getHandler(10).onTokenReceived("op-early");
        assertTrue(tokens.isEmpty());
        assertNull(PushFacade.getDeviceToken());

        PushFacade.start();
        PushDispatcher.getHandler(10).onTokenReceived("op-1");
        assertEquals("type 10 tokenName oppo-cert token op-1", tokens.get(0).toString());
        assertEquals("op-1", PushFacade.getDeviceToken());

        // suspend stops token intake again, so op-2 is neither reported nor added to tokens.
        MixPushManager.getInstance().suspend();
        PushDispatcher.getHandler(10).onTokenReceived("op-2");
        assertEquals(1, tokens.size());
    }

    @Test
    public void scheduledTaskStartsItsServiceAfterTheDelay() {
        PushFacade.init(app, options());
        // The last argument is the delay in milliseconds, passed as a string.
        PushFacade.scheduleTask("keep-alive", app.getPackageName(), OppoPushReceiver.class.getName(), "60000");
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm must fire exactly 60000 ms after now, which holds because the clock has not
        // moved since scheduling.
        assertEquals(SystemClock.elapsedRealtime() + 60000, alarm.getTriggerAtMs());
        Intent task = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("keep-alive", task.getAction());
        assertEquals(OppoPushReceiver.class.getName(), task.getComponent().getClassName());
        // The alarm carries a service PendingIntent for the named action and component.
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
    }

    @Test
    public void oppoDelegateIsKeptFromTheFirstMessageOn() {
        PushFacade.init(app, options());
        OppoPushReceiver service = new OppoPushReceiver();
        // Both nim "0" messages go to the app's OPPO service, so the delegate found for the first
        // is kept for the second.
        service.processMessage(app, new SptDataMessage("{\"nim\":\"0\",\"n\":\"1\"}"));
        service.processMessage(app, new SptDataMessage("{\"nim\":\"0\",\"n\":\"2\"}"));
        assertEquals(2, AppOppoService.messages.size());

        // A nim "1" message stays with the facade and starts a push intent instead of reaching the
        // app's service.
        service.processMessage(app, new SptDataMessage("{\"nim\":\"1\",\"n\":\"3\"}"));
        assertEquals(2, AppOppoService.messages.size());
        assertTrue(PushFacade.isPushIntent(shadowOf(app).getNextStartedActivity()));
    }
}
