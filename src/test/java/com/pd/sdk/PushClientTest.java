/*
 * Tests the push client through its static McsPushApi entry points: registration, push services
 * that are missing or too old, per-command rate limits, and push time windows. Commands reach the
 * push service as started service intents, which the tests read back from the shadow application.
 * Results reach the PushCallback, which records each one as a string in results so a whole
 * sequence can be compared at once. installPushService fakes the service package at a chosen
 * version. resetClient clears the singleton McsPushClient before each test so no state leaks
 * between them.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The OPPO push client: McsPushApi over McsPushClient, with PackageUtils and PreferenceStore. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    /**
     * Each method records its name and result code, plus the register ID for onRegister. Status
     * and push-time values are not recorded.
     */
    private final PushCallback callback = new PushCallback() {
        public void onRegister(int code, String registerId) { results.add("onRegister " + code + " " + registerId); }
        public void onUnRegister(int code) { results.add("onUnRegister " + code); }
        public void onGetNotificationStatus(int code, int status) { results.add("onGetNotificationStatus " + code); }
        public void onGetPushStatus(int code, int status) { results.add("onGetPushStatus " + code); }
        public void onSetPushTime(int code, String pushTime) { results.add("onSetPushTime " + code); }
        public void onError(int code, String message) { results.add("onError " + code + " " + message); }
    };

    /** The client is a process-wide singleton: each test starts it afresh on its own application. */
    @Before
    public void resetClient() throws Exception {
        McsPushClient service = McsPushClient.getInstance();
        // The fields are cleared by reflection because the singleton survives between tests. A
        // stale context, register ID or callback would otherwise change the results.
        for (String name : new String[]{"servicePackage", "context", "registerId", "callback", "appKey", "appSecret"}) {
            Field field = McsPushClient.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(service, null);
        }
        // Limits are kept per command type, so clearing them stops earlier commands counting
        // against this test.
        service.getCommandLimits().clear();
    }

    /** Installs the push service package under the names the client computes, at the given version. */
    private String installPushService(int versionCode) {
        // The package name and action come from McsPushApi itself, so the shadow package manager
        // matches what the client resolves.
        String pkg = McsPushApi.getServicePackage(app);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = "service";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putBoolean("supportOpenPush", true);
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".Service");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(McsPushApi.getServiceAction(app)));
        return pkg;
    }

    @Test
    public void registerSendsTheRegisterCommandToThePushService() throws Exception {
        // At version 1019 the service counts as usable. The register command goes out with type
        // 12289, the app credentials, the package, the SDK version, and the app's version code in
        // the JSON extra.
        String pkg = installPushService(1019);
        McsPushApi.register(app, "app-key", "app-secret", callback);
        Intent intent = shadowOf(app).getNextStartedService();
        JSONObject extra = new JSONObject(intent.getStringExtra("extra"));
        System.out.println("register with the service shadowed: started type " + intent.getIntExtra("type", 0) + ", appKey " + intent.getStringExtra("appKey") + ", extra " + extra);

        assertEquals(McsPushApi.getServiceAction(app), intent.getAction());
        assertEquals(pkg, intent.getPackage());
        assertEquals(12289, intent.getIntExtra("type", 0));
        assertEquals("app-key", intent.getStringExtra("appKey"));
        assertEquals("app-secret", intent.getStringExtra("appSecret"));
        assertEquals(app.getPackageName(), intent.getStringExtra("appPackage"));
        assertEquals("3.0.0", intent.getStringExtra("sdkVersion"));
        assertEquals(PackageUtils.getVersionCode(app), extra.getInt("appVersionCode"));
        assertTrue(McsPushApi.isPushSupported(app));
        // getPushVersion reports the installed service's versionCode.
        assertEquals(1019, McsPushApi.getPushVersion());
    }

    @Test
    public void registerWithoutAUsablePushServiceReportsMinusTwoAndSendsNothing() {
        // With no service installed, register reports -2 through the callback and does not keep
        // the callback.
        McsPushApi.register(app, "app-key", "app-secret", callback);
        assertFalse(McsPushApi.isPushSupported(app));
        assertNull(McsPushApi.getCallback());

        // Version 1018 is still not supported: register gives a second -2 and starts no service.
        installPushService(1018);
        McsPushApi.register(app, "app-key", "app-secret", callback);
        assertFalse(McsPushApi.isPushSupported(app));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("[onRegister -2 null, onRegister -2 null]", results.toString());

        // queries before a register ID is set report -2 to the callback set apart from register
        McsPushApi.setCallback(callback);
        McsPushApi.getPushStatus();
        McsPushApi.queryNotificationStatus();
        assertEquals("[onRegister -2 null, onRegister -2 null, onGetPushStatus -2, onGetNotificationStatus -2]", results.toString());
        // Neither query starts a service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aThirdCommandWithinASecondIsRateLimited() throws Exception {
        installPushService(1019);
        // register and both reRegister calls share command type 12289. The first two are sent, and
        // the third within the same second reports -1 api_call_too_frequently instead.
        McsPushApi.register(app, "app-key", "app-secret", callback);
        McsPushApi.reRegister(null);
        McsPushApi.reRegister(null);
        System.out.println("register and two more within a second: " + results);
        assertEquals("[onError -1 api_call_too_frequently]", results.toString());
        assertEquals(12289, shadowOf(app).getNextStartedService().getIntExtra("type", 0));
        assertEquals(12289, shadowOf(app).getNextStartedService().getIntExtra("type", 0));
        assertNull(shadowOf(app).getNextStartedService());

        // a window older than a second restarts at this call
        McsPushClient.getInstance().getCommandLimits().get(12289).setTime(System.currentTimeMillis() - 1001);
        McsPushApi.reRegister(null);
        assertEquals(1, McsPushClient.getInstance().getCommandLimits().get(12289).getCount());
        assertEquals(12289, shadowOf(app).getNextStartedService().getIntExtra("type", 0));

        // statistics (12291) are never limited
        for (int i = 0; i < 3; i++) {
            McsPushApi.registerLegacy(app, new ReportMessage(app.getPackageName(), "event" + i, null));
        }
        // Each report carries its event as the first object of the params JSON array, in send
        // order.
        for (int i = 0; i < 3; i++) {
            Intent report = shadowOf(app).getNextStartedService();
            assertEquals(12291, report.getIntExtra("type", 0));
            assertEquals("event" + i, new JSONArray(report.getStringExtra("params")).getJSONObject(0).getString("eventID"));
        }
    }

    /** A push window ending in a later hour may end at a smaller minute than it starts. */
    @Test
    public void pushWindowToALaterHourAndEarlierMinuteIsSent() throws Exception {
        installPushService(1019);
        McsPushApi.register(app, "app-key", "app-secret", callback);
        assertEquals(12289, shadowOf(app).getNextStartedService().getIntExtra("type", 0));
        // The register ID is set directly, because queries made without one report -2 instead of
        // being sent.
        McsPushApi.setRegisterId("reg-1");

        // Days 1, 2 and 3, from 08:30 to 10:15. End minute 15 is below start minute 30, but the
        // window is still sent as type 12298 with both minutes unchanged.
        McsPushApi.setPushTime(Arrays.asList(1, 2, 3), 8, 30, 10, 15);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(12298, intent.getIntExtra("type", 0));
        JSONObject window = new JSONObject(intent.getStringExtra("params"));
        assertEquals(30, window.getInt("startMin"));
        assertEquals(15, window.getInt("endMin"));
    }
}
