/*
 * String constants naming log and lifecycle events; RESUME_ACTIVITY and ON_RESUME share
 * "onResume", as PAUSE_ACTIVITY and ON_PAUSE share "onPause", so either name matches the same
 * events.
 */
package com.pd.sdk;

public class LogEvent {
    public static final String REQUEST_LOG_TYPE = "REQUEST";
    public static final String RESPONSE_LOG_TYPE = "RESPONSE";
    public static final String ENTER_BACKGROUND = "enter background";
    public static final String ENTER_FOREGROUND = "enter foreground";
    public static final String RESUME_ACTIVITY = "onResume";
    public static final String PAUSE_ACTIVITY = "onPause";

    public static final String ON_RESUME = "onResume";

    public static final String ON_PAUSE = "onPause";

    public static final String RECHARGE_FAILURE = "recharge_failure";

    public static final String RECHARGE_SUCCESS = "recharge_success";


}
