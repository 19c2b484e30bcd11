/*
 * Runnable that sends one analytics event through MobclickAgent when it runs. The call it makes
 * depends on what the task was built with: a duration, then values, then the name alone.
 */
package com.pd.sdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 发送一个统计事件: one event, with its values and, for a timed event, its duration in ms, sent
 * through Umeng's MobclickAgent.
 */
public class EventTask implements Runnable {

    private final Context context;
    private final String eventName;
    private final long duration;
    private final Map<String, String> values;

    public EventTask(Context context, String eventName, Map<String, String> values) {
        // -1 marks an untimed event, so run skips the duration branch.
        this(context, eventName, -1, values);
    }

    public EventTask(Context context, String eventName, long duration, Map<String, String> values) {
        this.context = context;
        this.eventName = eventName;
        this.duration = duration;
        this.values = values;
    }

    public EventTask(Context context, String eventName) {
        this(context, eventName, null);
    }

    @Override
    public void run() {
        // Zero counts as timed. Only a negative duration falls through to the plain calls, which
        // use values when they are non-null.
        if (duration >= 0) {
            // values may be null on this path when the four-argument constructor was given a null
            // map.
            MobclickAgent.onEventValue(context, eventName, values, (int) duration);
        } else if (values != null) {
            MobclickAgent.onEvent(context, eventName, values);
        } else {
            MobclickAgent.onEvent(context, eventName);
        }
    }
}
