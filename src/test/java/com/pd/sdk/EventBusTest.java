/*
 * Checks the app event bus singleton. Plain subscribers get events on the main thread only while
 * registered, and sticky events posted before registration still reach a sticky subscriber. MAIN
 * delivery is posted to the main looper, so the tests idle the shadow looper before checking. The
 * bus is shared by all tests, so teardown unregisters both listeners and drops leftover sticky
 * events.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bridelia.rxbus.EventThread;
import com.bridelia.rxbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    static class Listener {
        final List<String> events = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Subscribe(thread = EventThread.MAIN)
        void onEvent(String event) {
            events.add(event);
            threads.add(Thread.currentThread());
        }
    }

    static class StickyListener {
        final List<Integer> events = new ArrayList<>();

        @Subscribe(sticky = true)
        void onEvent(Integer event) {
            events.add(event);
        }
    }

    /**
     * The default bus is a singleton kept across tests, which is why tearDown must undo every
     * registration and sticky post.
     */
    private final EventBus bus = EventBus.getDefault();
    private final Listener listener = new Listener();
    private final StickyListener sticky = new StickyListener();

    @After
    public void tearDown() {
        bus.unregister(listener);
        bus.unregister(sticky);
        bus.removeAllStickyEvents();
    }

    @Test
    public void registeredSubscriberReceivesEventOnMainThreadUntilUnregistered() {
        bus.register(listener);
        bus.dispatch("hello");
        // An Integer has no matching String subscriber in this listener, so it must not show up in
        // the events.
        bus.dispatch(42);
        // Nothing arrives yet because MAIN delivery is queued on the main looper and has not run.
        assertTrue(listener.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("hello"), listener.events);
        // The handler ran on the main looper's thread, not on the thread that dispatched.
        assertEquals(Looper.getMainLooper().getThread(), listener.threads.get(0));

        bus.unregister(listener);
        bus.dispatch("gone");
        shadowOf(Looper.getMainLooper()).idle();
        // The event sent after unregistering is dropped, so the list still holds only the first
        // one.
        assertEquals(List.of("hello"), listener.events);
    }

    @Test
    public void stickyEventPostedBeforeRegisteringIsDeliveredOnce() {
        // Posted before any subscriber exists, so the sticky listener can only get it through
        // sticky replay at registration.
        bus.postSticky(7);
        bus.register(sticky);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(7), sticky.events);
        // No Integer sticky event is left after delivery, so removing it returns null.
        assertEquals(null, bus.removeStickyEvent(Integer.class));
    }
}
