package com.pd.sdk;

import android.content.Context;

import java.util.Map;

/**
 * 数据统计事件监听器
 */
public interface StatisticsListener {

    /**
     * 记录事件
     * <p/>
     * TIP：事件(event)是对一个动作的描述，如点击，拖动，执行某个后台动作...
     *
     * @param context   上下文
     * @param eventName 统计事件名
     * @param values    事件附加属性
     */
    void onEvent(Context context, String eventName, Map<String, String> values);

    /**
     * 开始记录事件
     */
    void onEventStart(Context context, String eventName);

    /**
     * 结束记录事件
     */
    void onEventEnd(Context context, String eventName, Map<String, String> values);

    /**
     * 记录事件
     * <p/>
     * TIP：事件(event)是对一个动作的描述，如点击，拖动，执行某个后台动作...
     *
     * @param context   上下文
     * @param eventName 统计事件名
     */
    void onSimpleEvent(Context context, String eventName);
}
