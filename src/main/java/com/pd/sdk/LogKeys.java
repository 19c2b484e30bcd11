/*
 * Defines string constants for log field names, each holding the lower-case, underscore-separated
 * form of its constant's name, grouped by the comments into basic record fields, device details
 * and app details. The class has only these constants and no behavior.
 */
package com.pd.sdk;

/**
 * Every field is a static final String with a literal value, so it is a compile-time constant that
 * Java copies into each class using it; changing a value needs those classes recompiled too.
 */
public class LogKeys {
    //日志基础参数
    public static final String ID = "id";
    public static final String LEVEL="level";
    public static final String CATEGORY="category";
    public static final String NAME="name";
    /**
     * SERVER_TIME and SERVER_TIMESTAMP hold different strings, "server_time" and
     * "server_timestamp", and are not interchangeable; the same holds for CLIENT_TIME and
     * CLIENT_TIMESTAMP.
     */
    public static final String SERVER_TIME="server_time";
    public static final String CLIENT_TIME="client_time";
    public static final String DATA ="data";
    //日志设备信息参数
    public static final String DEVICE_ID="device_id";
    public static final String DEVICE_MODEL="device_model";
    public static final String DEVICE_VENDOR="device_vendor";
    public static final String DEVICE_AVAILABLE_MEMORY="device_available_memory";
    public static final String DEVICE_TOTAL_MEMORY="device_total_memory";
    public static final String APP_MAX_AVAILABLE_MEMORY="app_max_available_memory";
    public static final String APP_CURRENT_MEMORY="app_current_memory";
    public static final String OS_VERSION="os_version";
    public static final String OS="os";
    public static final String IS_ROOT="is_root";
    public static final String IS_REAL_DEVICE="is_real_device";
    public static final String BROWSER_UA="browser_ua";
    public static final String BROWSER="browser";
    public static final String OPERATOR="operator";
    public static final String PACKAGE_NAME="package_name";
    public static final String IP_ADDRESS="ip_address";
    public static final String NETWORK_TYPE="network_type";
    public static final String COUNTRY="country";
    public static final String AREA="area";
    //应用信息参数
    public static final String APP_VERSION="app_version";
    /**
     * APP_NAME and PACKAGE_NAME are separate keys; PACKAGE_NAME sits in the device group above.
     */
    public static final String APP_NAME="app_name";
    public static final String BINARY_VERSION="binary_version";
    public static final String CHANNEL="channel";
    public static final String MARKET_CHANNEL="market_channel";
    public static final String RN_APP_VERSION="rn_app_version";
    public static final String RN_LIB_VERSION="rn_lib_version";
    public static final String STARTUP_DURATION="startup_duration";
    public static final String RELATED_UID="related_uid";
    public static final String CP_LIB_VERSION="cp_lib_version";
    public static final String CLIENT="client";
    public static final String UID="uid";
    public static final String MOBILE="mobile";
    public static final String CLIENT_TIMESTAMP="client_timestamp";
    public static final String SERVER_TIMESTAMP="server_timestamp";
    public static final String STARTUP_TIMES="startup_times";
    public static final String PAGE_PARAMS="page_params";
    public static final String SESSION_DURATION="session_duration";
    public static final String SESSION_TIMES="session_times";
    public static final String PAGE_URL="page_url";
    public static final String FROM_URL="from_url";
    public static final String CODE_ENV="code_env";
    public static final String FROM_PARAMS="from_params";

}
