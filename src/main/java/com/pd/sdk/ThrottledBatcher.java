/*
 * Collects items of any type and passes them to onBatch in batches, flushing at most once per
 * interval while items keep arriving. enqueue posts each addition to a Handler on the thread keyed
 * by threadName. That posted code and flushTask both run on that thread, reading and writing
 * items, lastFlushTime and scheduled. reset cancels a pending flush, drops queued items and
 * forgets the handler.
 */
package com.pd.sdk;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ThrottledBatcher<T> {

    private final int intervalMs;
    private final String threadName;

    private List<T> items = new CopyOnWriteArrayList<>();
    private long lastFlushTime = 0L;
    private boolean scheduled = false;
    private Handler handler;

    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            ensureHandler().removeCallbacks(flushTask);
            flush();
            // Cleared only after the flush, so the next enqueue inside the interval can schedule a
            // new delayed flush.
            scheduled = false;
        }
    };

    public ThrottledBatcher(int intervalMs, String threadName) {
        this.intervalMs = intervalMs;
        this.threadName = threadName;
    }

    private void flush() {
        List<T> copy = new ArrayList<>();
        copy.addAll(items);
        items.clear();

        if (copy.isEmpty()) {
            return;
        }
        onBatch(copy);
        // Set only when a batch was delivered; an empty flush leaves the throttle window
        // unchanged.
        lastFlushTime = DateUtils.currentTimeMillis();
    }

    public abstract void onBatch(List<T> batch);

    private Handler ensureHandler() {
        if (handler == null) {
            handler = HandlerProvider.getInstance().getHandler(threadName);
        }
        return handler;
    }

    public void reset() {
        ensureHandler().removeCallbacks(flushTask);
        handler = null;
        items.clear();
        lastFlushTime = 0L;
        scheduled = false;
    }

    public void enqueue(List<T> newItems) {
        if (newItems == null || newItems.isEmpty()) {
            return;
        }

        ensureHandler().post(new Runnable() {
            @Override
            public void run() {
                items.addAll(newItems);

                // Flush at once if the interval has passed since the last flush, otherwise schedule a single delayed flush
                long now = DateUtils.currentTimeMillis();
                // Example: interval 500, last flush at 1000, items arrive at 1200; 200 < 500, so
                // flushTask runs 500 ms later, near 1700.
                if (now - lastFlushTime >= intervalMs) {
                    flush();
                } else if (!scheduled) {
                    ensureHandler().postDelayed(flushTask, intervalMs);
                    scheduled = true;
                }
            }
        });
    }
}
