/*
 * Tests the threading helpers under Robolectric, where a handler's looper runs queued work only
 * when the test idles it. A ThrottledBatcher subclass records its batches, and idling the looper
 * that HandlerProvider holds under the same key, "batch", drives their delivery. HandlerProvider
 * is also checked to rebuild a quit thread under its key. The background task is awaited with a
 * latch before the main-thread task is posted, so the recorded thread list has a fixed order.
 * ElapsedClock is read against Robolectric's controlled system clock.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Handler threads, throttled batches, background/main hand-off and timing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadHelpersTest {

    @Test
    public void throttledBatchDeliveredOncePerWindow() {
        List<List<String>> batches = new CopyOnWriteArrayList<>();
        ThrottledBatcher<String> batcher = new ThrottledBatcher<String>(10000, "batch") {
            @Override
            public void onBatch(List<String> batch) {
                batches.add(batch);
            }
        };
        Looper looper = HandlerProvider.getInstance().getHandler("batch").getLooper();
        batcher.enqueue(Arrays.asList("a"));
        // The first enqueue is delivered as soon as the looper is idled, as the batch ["a"].
        shadowOf(looper).idle();
        batcher.enqueue(Arrays.asList("b"));
        batcher.enqueue(Arrays.asList("c"));
        // "b" and "c" arrive inside the same window, so idling without moving the clock delivers
        // nothing more.
        shadowOf(looper).idle();
        assertEquals(Arrays.asList(Arrays.asList("a")), batches);
        // Moving the looper's clock on ten seconds lets the held items out together as one batch
        // ["b", "c"], not one batch each.
        shadowOf(looper).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList(Arrays.asList("a"), Arrays.asList("b", "c")), batches);
    }

    @Test
    public void taskRunsOnNamedHandlerThread() throws Exception {
        List<String> names = new ArrayList<>();
        Handler handler = HandlerProvider.getInstance().getHandler("io");
        handler.post(() -> names.add(Thread.currentThread().getName()));
        shadowOf(handler.getLooper()).idle();
        // A task posted to the handler runs on a thread named "NIM-HT-" plus the key.
        assertEquals(Arrays.asList("NIM-HT-io"), names);

        // a thread whose looper has quit is replaced under the same key
        Thread old = handler.getLooper().getThread();
        handler.getLooper().quit();
        // Waits up to five seconds for the quit thread to end, so the next lookup meets a thread
        // that has ended.
        old.join(5000);
        Looper fresh = HandlerProvider.getInstance().getHandler("io").getLooper();
        assertNotSame(old, fresh.getThread());
        assertEquals("NIM-HT-io", fresh.getThread().getName());
    }

    @Test
    public void backgroundThenMainThread() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        List<Thread> threads = new CopyOnWriteArrayList<>();
        ThreadUtil.runInBackground(() -> {
            threads.add(Thread.currentThread());
            ran.countDown();
        });
        // The latch shows the background task ran before the main-thread task is posted, which
        // fixes threads[0] as the background thread and threads[1] as the main one.
        assertEquals(true, ran.await(5, TimeUnit.SECONDS));
        ThreadUtil.runOnMainThread(() -> threads.add(Thread.currentThread()));
        // Idling the main looper runs anything runOnMainThread queued there.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(Looper.getMainLooper().getThread(), threads.get(0));
        assertEquals(Looper.getMainLooper().getThread(), threads.get(1));
    }

    @Test
    public void elapsedTimeInMillis() {
        long start = ElapsedClock.currentTime();
        ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        // advanceBy moves the clock ElapsedClock reads by 5 ms, and elapsedTime gives milliseconds
        // as a double, so the result is 5.0 within 1e-9.
        assertEquals(5.0, ElapsedClock.elapsedTime(start), 1e-9);
    }
}
