/*
 * Tests LocationModule's getUserLocation promise under Robolectric's location manager and
 * permission handling. setUp resumes a plain activity on a ReactApplicationContext, so the module
 * has a current activity, and enables the GPS and network providers. With permissions granted, a
 * call resolves from a cached location or a later one, and disabled providers make it reject.
 * Missing permissions open PermissionActivity, whose requests are answered through the
 * activity-result path the system uses. PermissionExplainProvider's map is reset after each test,
 * since that instance outlives the test.
 */
package com.solneria.location.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.pd.sdk.PermissionExplainProvider;
import com.solneria.util.R;
import com.solneria.util.permission.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationModuleTest {

    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;

    private Application app;
    private Activity activity;
    private LocationModule module;
    private ShadowLocationManager locations;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity to resumed before it becomes the react context's current
        // activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        reactContext.onHostResume(activity);
        module = new LocationModule(reactContext);
        // Both providers start enabled; individual tests turn them off.
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void clearExplanations() {
        // explainMap is set back to null on the shared instance so one test's explanations do not
        // reach the next.
        ReflectionHelpers.setField(PermissionExplainProvider.getInstance(), "explainMap", null);
    }

    /**
     * Builds a Location for the provider with the given coordinates, stamped with the current
     * time.
     */
    private static Location fix(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private PromiseImpl getUserLocation() {
        PromiseImpl promise = new PromiseImpl();
        // Options are null; the main looper is idled so work the module posts there has run before
        // the promise is checked.
        module.getUserLocation(null, promise);
        shadowOf(Looper.getMainLooper()).idle();
        return promise;
    }

    /** Answers the activity's permission request as the system does, through its activity result. */
    private static void deny(Activity asking, String permission) {
        answer(asking, permission, PackageManager.PERMISSION_DENIED);
    }

    private static void answer(Activity asking, String permission, int result) {
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(asking).internalCallDispatchActivityResult("@android:requestPermissions:", 1, Activity.RESULT_OK, data);
    }

    @Test
    public void grantedResolvesTheCachedFix() {
        shadowOf(app).grantPermissions(COARSE, FINE);
        // Only the GPS provider has a last known location here.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 31.25, 121.5));

        PromiseImpl promise = getUserLocation();

        assertTrue(promise.isResolved());
        WritableMap map = (WritableMap) promise.getValue();
        // Coordinates come back as strings: 31.25 becomes "31.25" and 121.5 becomes "121.5".
        assertEquals("31.25", map.getString("latitude"));
        assertEquals("121.5", map.getString("longitude"));
    }

    @Test
    public void withoutCachedFixWaitsForTheFixElseRejectsWithoutProvider() {
        shadowOf(app).grantPermissions(COARSE, FINE);
        PromiseImpl promise = getUserLocation();
        // With no last known location, the promise stays open until a location arrives.
        assertFalse(promise.isSettled());
        // The new location comes from the network provider and is delivered once the main looper
        // runs.
        locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 22.5, 114.0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(promise.isResolved());
        assertEquals("22.5", ((WritableMap) promise.getValue()).getString("latitude"));

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        promise = getUserLocation();
        // With both providers off, the call rejects at once with code "0" and 获取定位失败.
        assertEquals("0", promise.getCode());
        assertEquals("获取定位失败", promise.getMessage());
    }

    @Test
    public void deniedAsksOneByOneAndRejectsThenRefusalShowsTheSettingsDialog() {
        // Nothing is granted, so the module starts PermissionActivity from the resumed activity.
        PromiseImpl promise = getUserLocation();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());

        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        // Coarse is asked first and alone; fine is asked only after coarse is denied.
        assertEquals(COARSE, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
        deny(asking, COARSE);
        assertEquals(FINE, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
        // One denial does not reject while another permission remains to be asked.
        assertFalse(promise.isSettled());
        deny(asking, FINE);
        assertTrue(asking.isFinishing());
        // After the last denial the page finishes and the promise rejects with "-1" and 权限获取失败.
        assertEquals("-1", promise.getCode());
        assertEquals("权限获取失败", promise.getMessage());

        // the refusal is remembered: the next request shows the settings dialog instead of asking
        shadowOf(app).clearNextStartedActivities();
        promise = getUserLocation();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("-1", promise.getCode());
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请在设置中开启位置权限",
                ((TextView) dialog.getWindow().findViewById(R.id.alert_dialog_message)).getText().toString());
        // OK closes the dialog and opens this app's details page in the system settings.
        dialog.getWindow().findViewById(R.id.alert_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(app).getNextStartedActivity().getAction());
    }

    /** Explanations exist but none for these permissions: asked one by one, the result holds each one's grant. */
    @Test
    public void permissionActivityReportsEveryPermissionsResult() {
        // An empty map, not null, means explanations are loaded but none match these permissions.
        ReflectionHelpers.setField(PermissionExplainProvider.getInstance(), "explainMap", new HashMap<>());
        List<String> reported = new ArrayList<>();
        PermissionActivity.setPermissionListener((permissions, results) ->
                reported.add(Arrays.toString(permissions) + Arrays.toString(results)));
        Intent intent = new Intent(app, PermissionActivity.class)
                .putExtra(PermissionActivity.KEY_INPUT_PERMISSIONS, new String[]{COARSE, FINE});

        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        // The grant is also set on the app, so a permission check made after the answer agrees
        // with it.
        shadowOf(app).grantPermissions(COARSE);
        answer(asking, COARSE, PackageManager.PERMISSION_GRANTED);
        deny(asking, FINE);
        assertTrue(asking.isFinishing());
        // The listener is called once, with both permissions in the order asked: 0
        // (PERMISSION_GRANTED) for coarse and -1 (PERMISSION_DENIED) for fine.
        assertEquals(List.of(Arrays.toString(new String[]{COARSE, FINE}) + "[0, -1]"), reported);
    }
}
