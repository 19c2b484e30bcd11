/*
 * Forwards statistics events to a lazily created single-thread executor as EventTask jobs, and
 * times paired start and end events itself. onEventStart stores the current clock time per event
 * name in startTimes. onEventEnd computes the elapsed milliseconds, keeps them in lastDuration,
 * submits a timed task and clears the entry, so each pair must be called start then end. Every
 * submission goes through the synchronized submitTask.
 */
package com.pd.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 默认的数据统计事件监听器
 */
public class DefaultStatisticsListener implements StatisticsListener {
    private Map<String, Long> startTimes = new HashMap<String, Long>();

    private ExecutorService executor;
    private Future<?> pendingTask;

    // Only submits when no earlier task is still running
    private synchronized void submitTask(EventTask task) {
        if (pendingTask == null || pendingTask.isDone()) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            pendingTask = executor.submit(task);
        }
    }

    @Override
    public void onEvent(Context context, String eventName, Map<String, String> values) {
        submitTask(new EventTask(context, eventName, values));
    }

    public long lastDuration;
    @Override
    public void onEventStart(Context context, String eventName) {

        // A repeated start for a name that is still open keeps the first timestamp, so the
        // measured span runs from the earliest start.
        if (startTimes.containsKey(eventName)) {
            return;
        }
        startTimes.put(eventName, System.currentTimeMillis());
    }

    @Override
    public void onEventEnd(Context context, String eventName, Map<String, String> values) {
        // An end without a matching start is ignored.
        if (!startTimes.containsKey(eventName)) {
            return;
        }

        long duration = System.currentTimeMillis() - startTimes.get(eventName);
        lastDuration=duration;

        submitTask(new EventTask(context, eventName, duration, values));

        startTimes.remove(eventName);
    }

    @Override
    public void onSimpleEvent(Context context, String event) {
        submitTask(new EventTask(context, event));
    }
}
