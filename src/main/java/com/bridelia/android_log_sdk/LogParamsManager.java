package com.bridelia.android_log_sdk;

import com.pd.sdk.LogCollector;

import java.util.Map;

/**
 * 日志附加参数: params added here are copied into every later record's attributes.
 */
public class LogParamsManager {

    /**
     * Params go to the process-wide collector. This manager keeps no state.
     */
    public void addLogParams(Map<String, String> params) {
        LogCollector.getInstance().addExtraParams(params);
    }
}
