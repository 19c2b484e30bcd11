/*
 * Checks the React Native host that SdkBootstrap sets up. MainActivity must show an SdkRootView
 * running the "RN" component, and sendEvent must reach the current React context. Back presses and
 * permission results pass through the activity, and URLs are checked against the allowed hosts.
 * setUp configures the singleton bootstrap with module, component and bundle names before every
 * test.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;


import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.platform.mingonghui.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReactHostTest {

    @Before
    public void setUp() {
        // as TemplateApplication.initRnBundle sets it up
        SdkBootstrap.getInstance().setMainModuleName("src/index").setMainComponentName("RN")
                .setRnFileName("android-rn.zip").setUseDeveloperSupport(false).setUseLocalDeveloperHost(true)
                .init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void mainScreenStartsRnAndEventsReachJs() {
        // setup drives the activity through create, start and resume, so the root view is attached
        // and its React context exists.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        ReactRootView rootView = (ReactRootView) content.getChildAt(0);
        assertTrue(rootView instanceof SdkRootView);
        assertEquals("RN", rootView.getJSModuleName());

        WritableMap map = Arguments.createMap();
        map.putString("url", "page/home");
        // sendEvent must emit this very map under the given name into the current context, whose
        // current activity is the main screen.
        SdkBootstrap.getInstance().sendEvent("router", map);
        ReactContext reactContext = rootView.getReactInstanceManager().getCurrentReactContext();
        Map.Entry<String, Object> event = last(reactContext.getEmittedEvents());
        assertEquals("router", event.getKey());
        assertSame(map, event.getValue());
        assertSame(controller.get(), reactContext.getCurrentActivity());

        // A back press emits hardwareBackPress to JS, and the activity still finishes.
        controller.get().onBackPressed();
        assertEquals("hardwareBackPress", last(reactContext.getEmittedEvents()).getKey());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void permissionResultReachesTheListenerOnResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A one-slot array lets the lambda store the grant results. The listener returns true
        // whenever the results are non-null.
        int[][] heard = new int[1][];
        controller.get().requestPermissions(new String[]{"android.permission.CAMERA"}, 7,
                (requestCode, permissions, grantResults) -> (heard[0] = grantResults) != null);
        // A result that arrives while the activity is paused is held back, and reaches the
        // listener only at resume.
        controller.pause();
        controller.get().onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA"}, new int[]{0});
        assertEquals(null, heard[0]);
        controller.resume();
        assertEquals(0, heard[0][0]);
    }

    @Test
    public void eventsBeforeTheInstanceExistAreDropped() {
        // The manager exists but no root view has started it yet, so there is no context and both
        // events are dropped.
        ReactInstanceManager manager = SdkBootstrap.getInstance().reactNativeHost.createReactInstanceManager();
        SdkBootstrap.getInstance().sendEvent("router", Arguments.createMap());
        SdkBootstrap.getInstance().sendLogEvent(Arguments.createMap());

        // Once a root view starts the manager, only the later log event is emitted.
        new SdkRootView(RuntimeEnvironment.getApplication()).startReactApplication(manager, "RN", null);
        WritableMap log = Arguments.createMap();
        SdkBootstrap.getInstance().sendLogEvent(log);
        List<Map.Entry<String, Object>> events = manager.getCurrentReactContext().getEmittedEvents();
        assertEquals(1, events.size());
        assertSame(log, events.get(0).getValue());
    }

    @Test
    public void onlyAllowedHostsPass() {
        // Matching goes by host alone: the added entry's port and scheme do not restrict matches.
        // A longer host that merely starts with it, a subdomain of it, and a URL with no scheme
        // are all rejected.
        SdkBootstrap bootstrap = SdkBootstrap.getInstance().addAllowedHost("https://api.allowed.test:8443");
        assertTrue(bootstrap.isAllowedUrl("https://api.allowed.test/user?id=1"));
        assertTrue(bootstrap.isAllowedUrl("http://api.allowed.test:9000/"));
        assertFalse(bootstrap.isAllowedUrl("https://api.allowed.test.evil.test/"));
        assertFalse(bootstrap.isAllowedUrl("https://cdn.api.allowed.test/"));
        assertFalse(bootstrap.isAllowedUrl("api.allowed.test/no-scheme"));
    }

    private static Map.Entry<String, Object> last(List<Map.Entry<String, Object>> events) {
        return events.get(events.size() - 1);
    }
}
