/*
 * Runs the device and system helpers against Robolectric shadows instead of real services. It
 * covers connectivity type, network-quality listeners, accelerometer orientation, image tinting,
 * receiver lookup, manifest components and permissions, bundle arrays and notification reply
 * results. Each test changes shadow state such as the active network, registered sensors or
 * package-manager entries before calling the helper, then asserts what comes back. The tests share
 * only the application context, and none depends on another's order.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.ReactApplicationContext;

import anet.channel.monitor.INetworkQualityChangeListener;
import anet.channel.monitor.NetworkSpeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** Connectivity, network quality, orientation, tint, manifest components, receivers, permissions and bundles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceHelpersTest {
    /**
     * One application object serves every helper call, so state set on its shadowed services is
     * what the helpers read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Replaces the active network with a connected, available one of the given type and subtype 0,
     * so the type checks see only that type.
     */
    private void setActiveNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void connectivityTypeAsReported() {
        // Before any shadow setup, the default active network reports as mobile and connected.
        assertTrue(NetworkUtils.isMobile(app));
        assertTrue(NetworkUtils.isConnected(app));
        setActiveNetwork(ConnectivityManager.TYPE_WIFI);
        assertTrue(NetworkUtils.isWifi(app));
        // Ethernet must satisfy both ethernet checks, whichever way each one reads the type.
        setActiveNetwork(ConnectivityManager.TYPE_ETHERNET);
        assertTrue(NetworkUtils.isEthernet(app));
        assertTrue(NetworkUtils.isEthernetType(app));
        // a wifi-only tablet has no mobile network at all
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // With the mobile entry removed, the mobile-connected check must answer false rather than
        // fail on the missing info.
        assertFalse(NetworkUtils.isMobileConnected(app));
    }

    @Test
    public void qualityListenerHearsSpeedChanges() throws Exception {
        List<NetworkSpeed> heard = new ArrayList<>();
        INetworkQualityChangeListener listener = heard::add;
        NetworkMonitor.registerListener(listener);
        Thread.sleep(5); // the engine ignores scores in the millisecond of registration
        anet.channel.monitor.a.a().a(10.0);
        anet.channel.monitor.a.a().a(80.0);
        // The score sent after unregistering must not reach the list. Exactly one Slow and one
        // Fast, in that order, prove both that delivery stops and that each heard change was
        // recorded once.
        NetworkMonitor.unregisterListener(listener);
        anet.channel.monitor.a.a().a(10.0);
        assertEquals(Arrays.asList(NetworkSpeed.Slow, NetworkSpeed.Fast), heard);
    }

    @Test
    public void orientationFromAccelerometer() {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The tracker can only subscribe if an accelerometer is registered with the shadow sensor
        // manager first.
        shadowOf(sm).addSensor(accel);
        OrientationTracker tracker = new OrientationTracker(new ReactApplicationContext(app));
        // A one-element array lets the lambda count calls, because a captured local must be
        // effectively final.
        int[] calls = {0};
        tracker.setListener(() -> calls[0]++);
        tracker.startListening();
        // Each reading pairs with the expected value at the same index. Gravity along negative x
        // gives 3, negative y gives 2, positive x gives 1 and positive y gives 0. The fourth
        // reading points mostly along z (device flat), so the orientation stays at the previous 1.
        float[][] readings = {{-9.6f, 0.3f, 0}, {0.3f, -9.6f, 0}, {9.6f, 0.3f, 0}, {0.2f, 0.1f, 9.8f}, {0.3f, 9.6f, 0}};
        int[] expected = {3, 2, 1, 1, 0};
        for (int i = 0; i < readings.length; i++) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, readings[i]).build());
            assertEquals(expected[i], tracker.getOrientation());
        }
        // Five events give five listener calls, including the flat reading that left the
        // orientation unchanged, so the listener fires on every reading and not only on a change.
        assertEquals(5, calls[0]);
        tracker.stopListening();
        // After stopping, no listener may stay registered with the sensor manager.
        assertFalse(shadowOf(sm).getListeners().iterator().hasNext());
    }

    @Test
    public void supportTintAppliedToImageView() {
        ImageView view = new ImageView(app);
        view.setImageDrawable(new ColorDrawable(Color.WHITE));
        ImageViewTintHelper helper = new ImageViewTintHelper(view);
        // A tint list set with no mode shows up as a SRC_IN filter in the list's colour.
        helper.setSupportImageTintList(ColorStateList.valueOf(Color.RED));
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), view.getDrawable().getColorFilter());
        // Changing only the mode rebuilds the filter with the colour that was already set.
        helper.setSupportImageTintMode(PorterDuff.Mode.MULTIPLY);
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY), view.getDrawable().getColorFilter());
        assertEquals(PorterDuff.Mode.MULTIPLY, helper.getSupportImageTintMode());
    }

    /**
     * Has an empty body because the lookup only needs a concrete receiver class to match against.
     */
    public static class FirstReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * A subclass of the registered receiver, used to show that the lookup matches the exact class
     * and not a subtype.
     */
    public static class OtherReceiver extends FirstReceiver {
    }

    @Test
    public void ownReceiverFoundByAction() {
        ActivityInfo info = new ActivityInfo();
        info.name = FirstReceiver.class.getName();
        info.packageName = app.getPackageName();
        shadowOf(app.getPackageManager()).addOrUpdateReceiver(info);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(
                new ComponentName(app, FirstReceiver.class), new IntentFilter("test.PUSH"));

        // The lookup only finds the receiver because it was added to the package manager and given
        // an intent filter for this action.
        BroadcastReceiver found = new BroadcastReceiverFinder<>().getFirstReceiver(app, "test.PUSH", FirstReceiver.class);
        assertEquals(FirstReceiver.class, found.getClass());
        // Null here shows that a registered subclass match is not enough; the class must be the
        // one declared.
        assertNull(new BroadcastReceiverFinder<>().getFirstReceiver(app, "test.PUSH", OtherReceiver.class));
        // An action with no matching filter also gives null.
        assertNull(new BroadcastReceiverFinder<>().getFirstReceiver(app, "test.OTHER", FirstReceiver.class));
    }

    @Test
    public void manifestComponentsAndPermissions() {
        // The provider lookup reads the manifest, so it reports both that the provider is declared
        // and the authority declared for it.
        ComponentUtils.ComponentStatus provider = ComponentUtils.getComponentInfo(app, FileProvider.class);
        assertTrue(provider.isFound());
        assertEquals("com.platform.mingonghui.fileprovider", provider.getAuthority());
        // The base Activity class is not declared in the manifest, so it is reported as not
        // registered.
        assertFalse(ComponentUtils.isRegistered(app, Activity.class));

        assertTrue(PermissionUtils.hasPermission(app, android.Manifest.permission.INTERNET));
        // The check passes only if every permission is granted. INTERNET is granted but SEND_SMS
        // is not, so the result is false.
        assertFalse(PermissionUtils.hasPermissions(app, new String[]{
                android.Manifest.permission.INTERNET, android.Manifest.permission.SEND_SMS}));
    }

    @Test
    public void bundleArrayRetyped() {
        Bundle bundle = new Bundle();
        // Stored as a plain Parcelable array even though every element is a Bundle.
        bundle.putParcelableArray("k", new Parcelable[]{new Bundle()});
        assertEquals(1, BundleUtils.getBundleArray(bundle, "k").length);
        // The helper writes the retyped array back into the bundle, so later reads get a Bundle[]
        // and not just a converted copy.
        assertTrue(bundle.getParcelableArray("k") instanceof Bundle[]);
    }

    /**
     * Builds a minimal remote input with the given result key, which allows free-form text and has
     * no choices or data types.
     */
    private static RemoteInputCompat.RemoteInput input(String key) {
        return new RemoteInputCompat.RemoteInput() {
            public String getResultKey() { return key; }
            public CharSequence getLabel() { return "Reply"; }
            public CharSequence[] getChoices() { return null; }
            public boolean isFreeFormInputAllowed() { return true; }
            public Bundle getExtras() { return new Bundle(); }
            public Set<String> getAllowedDataTypes() { return null; }
        };
    }

    @Test
    public void replyResultsKeepDataResults() {
        Intent intent = new Intent();
        Uri image = Uri.parse("content://x/1");
        // Data results go in first, so the later text results must be merged with them and must
        // not replace them.
        RemoteInputUtils.addDataResults(input("reply"), intent, Collections.singletonMap("image/png", image));
        Bundle text = new Bundle();
        text.putCharSequence("reply", "hello");
        RemoteInputUtils.addResultsToIntent(new RemoteInputCompat.RemoteInput[]{input("reply")}, intent, text);

        assertEquals("hello", RemoteInputUtils.getResults(intent).getCharSequence("reply").toString());
        // The image URI stays reachable under the same result key and MIME type after the text
        // results were added.
        assertEquals(image, RemoteInputUtils.getDataResults(intent, "reply").get("image/png"));
    }
}
