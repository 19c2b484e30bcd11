/*
 * Collects shared string constants: keys wrapped in underscores, navigation action names and the
 * on and off flag values.
 */
package com.pd.sdk;

public class PageConstants {
    public static final String EVENT_TYPE = "__EVENT_TYPE__";
    public static final String TARGET_PAGE_KEY = "__TARGET_PAGE_KEY__";
    /**
     * Casing differs between the keys, upper case above and lower case from here on, so each must
     * be used exactly as spelled.
     */
    public static final String TARGET_PAGE_URL = "__target_page_url";
    public static final String TARGET_PAGE_PARAMS = "__target_page_params";
    public static final String NOTIFICATION_PAGE_URL = "__notification_page_url";
    public static final String FLAG = "__FLAG__";
    public static final String NOTIFICATION_PAGE_PARAMS = "__notification_page_params";
    /**
     * Flags are the strings "1" and "0", not booleans.
     */
    public static final String FLAG_ON = "1";
    public static final String FLAG_OFF = "0";

    public static final String PRELOAD = "__PRELOAD__";

    /**
     * popTo is camel case, unlike the other lowercase action names.
     */
    public static final String ACTION_PUSH = "push";
    public static final String ACTION_POP = "pop";
    public static final String ACTION_RESET = "reset";
    public static final String ACTION_POP_TO = "popTo";
    public static final String ACTION_SHOW = "show";
    public static final String ACTION_HIDE = "hide";

    public static final String ROOT_TAG = "__ROOTTAG__";
}
