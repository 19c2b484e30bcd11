/*
 * Checks event statistics against the Umeng SDK: StatisticsManager's configuration, plain, valued
 * and timed events, and DefaultStatisticsListener's timing rules. Events are read back from
 * Umeng's in-memory queue by reflection, and the queue is polled because an event may appear there
 * only after the call returns.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solneria.template.TemplateApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /** The start initialises StatisticsManager; two events and a timed event reach Umeng's event queue. */
    @Test
    public void startInitialisesStatisticsAndEventsReachUmeng() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StatisticsManager manager = StatisticsManager.getInstance();
        assertEquals("local-umeng-app-key", manager.getAppKey());
        assertEquals(TemplateApplication.marketChannel, manager.getChannel());
        assertEquals("2.8.2", manager.getAppVersion());

        manager.recordEvent(app, "open_home");
        assertTrue(awaitEvent(app, "open_home") != null);
        Map<String, String> values = new HashMap<>();
        values.put("page", "home");
        // Each entry of the values map is expected to show up as a field of the queued event.
        manager.onEvent(app, "tap_banner", values);
        assertEquals("home", awaitEvent(app, "tap_banner").getString("page"));
        manager.onEventStart(app, "read_news");
        Thread.sleep(120);
        manager.onEventEnd(app, "read_news", null);
        // __ct__ holds the measured duration in milliseconds, at least the 120 ms slept.
        assertTrue(awaitEvent(app, "read_news").getInt("__ct__") >= 120);
    }

    /** An end without a start sends nothing; a repeated start keeps the first time. */
    @Test
    public void eventEndWithoutStartSendsNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DefaultStatisticsListener listener = new DefaultStatisticsListener();
        listener.onEventEnd(app, "never_started", null);
        listener.onEventStart(app, "timed");
        Thread.sleep(150);
        // The second start is ignored, so the duration counts from the first start and
        // lastDuration is at least 150.
        listener.onEventStart(app, "timed");
        listener.onEventEnd(app, "timed", null);
        assertTrue(awaitEvent(app, "timed") != null);
        assertTrue(listener.lastDuration >= 150);
        // Read after the timed event has arrived, the queue has no entry for the end that had no
        // start.
        assertFalse(queuedEvents(app).toString().contains("never_started"));
    }

    /** Waits for an event in Umeng's in-memory event queue (common 9.5.6 keeps it in pro.o's field g). */
    private static JSONObject awaitEvent(Context app, String id) throws Exception {
        // Up to 100 polls 50 ms apart, about five seconds, before giving up with null.
        for (int i = 0; i < 100; i++) {
            JSONArray events = queuedEvents(app);
            // A null array counts as no events yet.
            for (int j = 0; events != null && j < events.length(); j++) {
                if (id.equals(events.getJSONObject(j).getString("id"))) {
                    Thread.sleep(100);
                    return events.getJSONObject(j);
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static JSONArray queuedEvents(Context app) throws Exception {
        // Fetches the queue instance through the static a(Context) method, then reads its g field
        // as a JSONArray of queued events.
        Object queue = Class.forName("com.umeng.analytics.pro.o").getMethod("a", Context.class).invoke(null, app);
        return ReflectionHelpers.getField(queue, "g");
    }
}
