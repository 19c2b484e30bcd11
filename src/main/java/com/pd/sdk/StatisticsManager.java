/*
 * Holds a process-wide singleton that stores app identity settings and routes event calls to a
 * StatisticsListener. The init overloads chain down to the six-argument version. That version
 * requires a context, keeps appKey, channel and appVersion only when they are non-empty, and picks
 * the listener: DefaultStatisticsListener when no class name is given or reflection fails,
 * otherwise a reflectively created instance. The event methods delegate straight to that listener,
 * so init must run before any of them.
 */
package com.pd.sdk;

import android.content.Context;

import com.bridelia.android_log_sdk.LogCollectorManager;

import java.util.Map;

/**
 * 数据统计组件入口
 */
public class StatisticsManager {
    private String appKey;
    private String appVersion;
    private String channel;
    private EventConfig config;
	private StatisticsListener listener;
	public static String TAG = "LogCollectorManager";

	private Context context;

    public static StatisticsManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

	/**
	 * Initialization-on-demand holder: the JVM creates INSTANCE when getInstance first touches
	 * this class, and class loading makes that creation thread-safe.
	 */
	public static class SingletonHolder {
		public static final StatisticsManager INSTANCE = new StatisticsManager();

		private SingletonHolder() {
		}
	}
	/**
	 * Routed to onSimpleEvent, and it needs a prior init because listener starts out null.
	 */
	public void recordEvent(Context context, String event)
	{
		listener.onSimpleEvent(context,event);
	}
	private StatisticsManager() {
	}

	public String getAppKey() {
		return appKey;
	}

	public String getChannel() {
		return channel;
	}

	public Context getContext() {
		return context;
	}

    public EventConfig getConfig() {
        return config;
    }

	/**
     * 初始化
     *
     * @param context
     * @param appKey  组件使用的appKey，作为应用标识，需要在实例化的时候传递。
     */
    public StatisticsManager init(Context context, String appKey, String channel, String appVersion) {
        // Passes a null class name, so DefaultStatisticsListener is used.
        init(context, appKey, channel, appVersion, null);
        return this;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * 初始化
     *
     * @param context
     * @param appKey           组件使用的appKey，作为应用标识，需要在实例化的时候传递。
     * @param listenerClassName 采用反射的方式实例化StatisticsListener，className为实现类的名字，必须包含包名
     *                          <p/>
     *                          如：<br/>
     *                          YourStatisticsListener.class.getName()
     */
    public StatisticsManager init(Context context, String appKey, String channel, String appVersion, String listenerClassName) {
        init(context, appKey, channel, appVersion, listenerClassName, null);
        return this;
    }

    public StatisticsManager init(Context context, String appKey, String channel, String appVersion, String listenerClassName, EventConfig config) {
        if (context == null) {
            throw new IllegalArgumentException("valid context is required");
        }

        this.context = context;

        // Null or empty values leave the earlier value in place, so a later init call with empty
        // strings does not clear settings from an earlier one.
        if (appVersion != null && !appVersion.equals("")) {
            this.appVersion = appVersion;
        }

        if (appKey != null && !appKey.equals("")) {
            this.appKey = appKey;
        }

        if (channel != null && !channel.equals("")) {
            this.channel = channel;
        }

        if (listenerClassName == null) {
            listener = new DefaultStatisticsListener();
        } else {
            try {
                // The class needs a public no-argument constructor and must implement
                // StatisticsListener; otherwise the catch logs the error and falls back to the
                // default listener.
                listener = (StatisticsListener) Class.forName(listenerClassName).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                LogCollectorManager.sharedInstance().recordError(getClass().getName()+":==listenerClassName.newInstance erro:"+e.getMessage());
                listener = new DefaultStatisticsListener();
            }
        }

        // Unlike the strings, config is always overwritten, even with null.
        this.config = config;

        return this;
    }


    /**
     * 记录事件
     * <p/>
     * TIP：事件(event)是对一个动作的描述，如点击，拖动，执行某个后台动作...
     *
     * @param context     上下文
     * @param eventName   统计事件名
     * @param eventValues 事件附加属性
     */
    public void onEvent(Context context, String eventName, Map<String, String> eventValues) {
        listener.onEvent(context, eventName, eventValues);
    }

    /**
     * 结束记录事件
     */
    public void onEventEnd(Context context, String eventName, Map<String, String> eventValues) {
        listener.onEventEnd(context, eventName, eventValues);
    }

    /**
     * 开始记录事件
     */
    public void onEventStart(Context context, String eventName) {
        listener.onEventStart(context, eventName);
    }
}
