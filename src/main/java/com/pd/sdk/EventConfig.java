package com.pd.sdk;

/**
 * 数据统计事件配置, kept by StatisticsManager.init and handed back by getConfig.
 */
public class EventConfig {
}
