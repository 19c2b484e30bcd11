/*
 * Drives the app router end to end under Robolectric: a JSON route table is loaded and URIs are
 * routed from a real MainActivity. The tests read the intent that would be started, the
 * RouterEvent that React Native receives, the callback results and the state of the interceptor
 * chain. A route resolves to a task and its options, which merge with query parameters and
 * captured path segments into the intent extras. Interceptors can stop a route, hold it in
 * RouteManager's current chain until finishWithState, or be skipped, and a held chain is checked
 * again when another route starts.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.react.bridge.ReadableMap;
import com.platform.mingonghui.view.MainActivity;
import com.solneria.rn.MyReactActivity;
import com.solneria.router.core.InterceptorState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * Four routes: /rn with fixed options, /user with a /:id sub-route, /old redirecting to /rn
     * with an extra option, and /secure guarded by StateInterceptor set to PENDING. The nested
     * class is written by its binary name, with $.
     */
    static final String TABLE = "{"
            + "\"/rn\": {\"taskClass\": \"com.solneria.rn.RNTask\", \"taskOptions\": {\"__TARGET_PAGE_KEY__\": \"Home\", \"tab\": 2}},"
            + "\"/user\": {\"taskClass\": \"com.solneria.rn.RNTask\", \"subRoutes\": {\"/:id\": {\"taskOptions\": {\"__TARGET_PAGE_KEY__\": \"User\"}}}},"
            + "\"/old\": {\"redirect\": \"/rn\", \"taskOptions\": {\"from\": \"old\"}},"
            + "\"/secure\": {\"taskClass\": \"com.solneria.rn.RNTask\", \"interceptors\": [{\"clazz\": \"com.pd.sdk.RouterTest$StateInterceptor\", \"options\": {\"state\": \"PENDING\"}}]}"
            + "}";

    private Activity from;
    /**
     * Filled by Results.onResult in the order in which routes report back.
     */
    private final List<RouteResult> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The SDK is initialised before the table is loaded and before MainActivity is built to
        // start routes from.
        SdkBootstrap.getInstance().setMainModuleName("src/index").setMainComponentName("RN")
                .setRnFileName("android-rn.zip").setUseDeveloperSupport(false).setUseLocalDeveloperHost(true)
                .init(RuntimeEnvironment.getApplication());
        // Reloaded before every test, because slashEndedKeyAndExactSegment loads a different
        // table.
        RouteDispatcher.getInstance().load(TABLE);
        from = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The flag is static, so it is reset here to keep one test's failure from showing up in
        // the next.
        StateInterceptor.failed = false;
    }

    @Test
    public void routeOpensTheRnPageAndRnReceivesTheRouterEvent() {
        // Scheme and host play no part in the uri key checked below, and %20 in the query decodes
        // to a space.
        new RouteContextBuilder().from(Uri.parse("mgh://app/rn?name=Li%20Lei")).start(from);

        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MyReactActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must match exactly: CLEAR_TOP and SINGLE_TOP and nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
        Bundle extras = intent.getExtras();
        assertEquals("Home", extras.getString("__TARGET_PAGE_KEY__"));
        // The JSON number 2 from taskOptions arrives as an int extra, while query values arrive as
        // strings.
        assertEquals(2, extras.getInt("tab"));
        assertEquals("Li Lei", extras.getString("name"));
        assertEquals("push", extras.getString("__EVENT_TYPE__"));

        // Launching the page with that intent makes it emit RouterEvent, which carries the same
        // extras.
        ActivityController<MyReactActivity> page = Robolectric.buildActivity(MyReactActivity.class, intent).setup();
        List<Map.Entry<String, Object>> events = ReactInstanceCache.get().getCurrentReactContext().getEmittedEvents();
        Map.Entry<String, Object> event = events.get(events.size() - 1);
        assertEquals("RouterEvent", event.getKey());
        ReadableMap data = (ReadableMap) event.getValue();
        assertEquals("Home", data.getString("__TARGET_PAGE_KEY__"));
        assertEquals("Li Lei", data.getString("name"));
        // The uri key holds only the path and the decoded query, without scheme or host.
        assertEquals("/rn?name=Li Lei", data.getString("-uri-key-"));

        // the open page is reused: the next route reaches RN through onNewIntent
        new RouteContextBuilder().from(Uri.parse("/rn?name=Han")).start(page.get());
        // The started intent is handed to the existing page as a new intent instead of launching
        // another page.
        page.newIntent(shadowOf(page.get()).getNextStartedActivity());
        // The events list fetched earlier is read again, so the test expects it to be the live
        // list that has gained the second event.
        assertEquals("Han", ((ReadableMap) events.get(events.size() - 1).getValue()).getString("name"));
    }

    @Test
    public void unknownOrMissingPathReachesTheCallback() {
        new RouteContextBuilder().from(Uri.parse("mgh://app/nowhere")).setCallback(new Results()).start(from);
        new RouteContextBuilder().from(Uri.parse("mgh://app")).setCallback(new Results()).start(from);

        // A path with no table entry reports 405 with the path in the message, and a URI with no
        // path reports 404. Neither starts an activity.
        assertEquals(405, results.get(0).getCode());
        assertEquals("/nowhere: no fund url", results.get(0).getMessage());
        assertEquals(404, results.get(1).getCode());
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void redirectKeepsTheOldRoutesOptionsOnce() {
        // The trailing slash on /old/ still matches /old, whose redirect yields /rn's options plus
        // its own "from".
        new RouteContextBuilder().from(Uri.parse("/old/")).start(from);
        Bundle extras = shadowOf(from).getNextStartedActivity().getExtras();
        assertEquals("Home", extras.getString("__TARGET_PAGE_KEY__"));
        assertEquals("old", extras.getString("from"));

        new RouteContextBuilder().from(Uri.parse("/rn")).start(from);
        // A direct /rn route afterwards has no "from", so the redirect's options were not stored
        // into /rn.
        assertFalse(shadowOf(from).getNextStartedActivity().getExtras().containsKey("from"));
    }

    @Test
    public void idSegmentIsCaptured() {
        new RouteContextBuilder().from(Uri.parse("/user/42?tab=info")).start(from);
        Bundle extras = shadowOf(from).getNextStartedActivity().getExtras();
        // The :id segment lands under its name as the string "42", next to the sub-route options
        // and the query value.
        assertEquals("42", extras.getString("id"));
        assertEquals("User", extras.getString("__TARGET_PAGE_KEY__"));
        assertEquals("info", extras.getString("tab"));
    }

    @Test
    public void interceptorStopsOrHoldsTheRoute() {
        // An interceptor can be added on the builder. FAIL calls onCheckFail, opens nothing and
        // leaves no current chain.
        new RouteContextBuilder().from(Uri.parse("/rn"))
                .addInterceptorWithParams(StateInterceptor.class, Collections.singletonMap("state", "FAIL")).start(from);
        assertTrue(StateInterceptor.failed);
        assertNull(shadowOf(from).getNextStartedActivity());
        assertNull(RouteManager.getInstance().getCurrentChain());

        // PENDING holds the route until the interceptor's work is finished
        new RouteContextBuilder().from(Uri.parse("/secure")).start(from);
        assertNull(shadowOf(from).getNextStartedActivity());
        RouteChain held = RouteManager.getInstance().getCurrentChain();
        // Finishing the held chain with SUCCESS resumes the route, starts the page and clears the
        // current chain.
        held.finishWithState(InterceptorState.SUCCESS, Collections.singletonMap("token", "t"));
        assertEquals(MyReactActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertNull(RouteManager.getInstance().getCurrentChain());

        StateInterceptor.failed = false;
        // skipInterceptors also skips an interceptor added on the builder: the FAIL interceptor
        // never runs and the page opens.
        new RouteContextBuilder().from(Uri.parse("/rn")).skipInterceptors()
                .addInterceptorWithParams(StateInterceptor.class, Collections.singletonMap("state", "FAIL")).start(from);
        assertFalse(StateInterceptor.failed);
        assertEquals(MyReactActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** A route started while another is held asks the held one's interceptor again: once it passes, the held route goes on. */
    @Test
    public void nestedRouteResumesTheHeldOne() {
        new RouteContextBuilder().from(Uri.parse("/secure")).start(from);
        // Putting the token straight into the held interceptor's output makes its next intercept
        // call answer SUCCESS without finishWithState.
        RouteManager.getInstance().getCurrentChain().getCurrentInterceptor().getOutputData().put("token", "t");
        new RouteContextBuilder().from(Uri.parse("/rn")).start(from);
        assertEquals("/secure", shadowOf(from).getNextStartedActivity().getExtras().getString("-uri-key-"));
        // Only one activity starts: the held /secure route goes on, and /rn does not open its own
        // page.
        assertNull(shadowOf(from).getNextStartedActivity());
        assertNull(RouteManager.getInstance().getCurrentChain());
    }

    /** A key may end in a slash; an exact segment wins over a variable one at its level. */
    @Test
    public void slashEndedKeyAndExactSegment() throws Exception {
        RouteDispatcher.getInstance().load("{\"/user/\": {\"taskClass\": \"com.solneria.rn.RNTask\", \"subRoutes\": {"
                + "\"/me\": {\"taskOptions\": {\"__TARGET_PAGE_KEY__\": \"Me\"}}, \"/:id\": {\"taskOptions\": {\"__TARGET_PAGE_KEY__\": \"User\"}}}}}");
        // The exact /me sub-route wins over /:id, so no id extra is captured.
        new RouteContextBuilder().from(Uri.parse("/user/me")).start(from);
        Bundle extras = shadowOf(from).getNextStartedActivity().getExtras();
        assertEquals("Me", extras.getString("__TARGET_PAGE_KEY__"));
        assertFalse(extras.containsKey("id"));
    }

    /** Reports the state of its options, or SUCCESS once finishWithState has handed it a token. */
    public static class StateInterceptor extends RouteInterceptor {
        /**
         * Static because the router builds interceptors itself from a class, so the tests cannot
         * reach the instance. setUp resets it.
         */
        static boolean failed;

        /**
         * The options come from the table entry or from addInterceptorWithParams.
         */
        public StateInterceptor(Map<String, Object> options) {
            super(options);
        }

        @Override
        public void intercept(InterceptorCallback callback) {
            // The token check comes first, so once the output data holds a token, the configured
            // state is ignored.
            callback.onStateChanged(getOutputData().containsKey("token")
                    ? InterceptorState.SUCCESS : InterceptorState.valueOf((String) options.get("state")));
        }

        @Override
        public void onCheckFail() {
            failed = true;
            // The flag is set before the base failure handling runs.
            super.onCheckFail();
        }
    }

    /**
     * Records only final results and ignores enter and exit. It is an inner class so it can add to
     * this test's results list.
     */
    private class Results implements RouteListener {
        @Override
        public void onRouteEnter(RouteResult response) {
        }

        @Override
        public void onRouteExit(RouteResult response) {
        }

        @Override
        public void onResult(RouteResult response) {
            results.add(response);
        }
    }
}
