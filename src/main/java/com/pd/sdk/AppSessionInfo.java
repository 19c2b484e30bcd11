/*
 * Tracks an app's startup and session counts and their start times for a log collector, along with
 * channel, key, user and token strings set through plain setters. startUp increments a persisted
 * startup count and stores the start time, then calls startSession. startSession increments a
 * persisted session count, fixes the session start time, notifies the collector's report callback
 * if one is set, and records a session-start entry. generateLogId uses the same increment-and-wrap
 * pattern for log ids. buildDeviceInfoJson merges JHDeviceManager device details with this
 * object's channel values and startup count into one JSON string.
 */
package com.pd.sdk;

import android.content.Context;

import com.learnium.RNDeviceInfo.JHDeviceManager;
import com.bridelia.android_log_sdk.LogApplicationType;
import com.bridelia.android_log_sdk.LogCategory;
import com.bridelia.android_log_sdk.LogCollectorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppSessionInfo {
    /**
     * Preference keys under which LogCollector persists the three counters as decimal strings, so
     * counts continue across app launches.
     */
    private static final String KEY_START_UP_TIMES = "LOG_START_UP_TIMES";
    private static final String KEY_SESSION_TIMES = "LOG_SESSION_TIMES";
    private static final String KEY_LOG_ID = "LOG_ID_KEY";

    private String appToken = "";
    private String channel = "";
    private String appKey = "";
    private String deviceId = "";
    private String bundleId = "";
    private String userId = "";
    public String token = "";
    /**
     * Stays 0 until startUp runs; getStartTime replaces 0 with the current time, but
     * getElapsedSinceStart uses the raw field.
     */
    private long startTimeMillis = 0;
    private int startUpTimes = 0;
    private int sessionTimes = 0;
    private long sessionStartTime = 0;
    private String  productId = "";
    private String sdkVersion = "";

    /**
     * When null or empty, the getters return a new empty HashMap, so entries put into that
     * returned map are not kept here; a non-empty map is returned as the stored instance.
     */
    private Map<String, String> commonParams;
    private Map<String, String> extraParams;

    public AppSessionInfo() {
        super();
    }

    public String getAppToken() {
        return appToken;
    }
    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }
    public String getChannel() {
        return channel;
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }
    public String getAppKey() {
        return appKey;
    }
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public String getBundleId() {
        return bundleId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** Token with its middle part masked, or "" when no token is set. */
    public String getMaskedToken() {
        if (StringUtils.isEmpty(token)) {
            return "";
        }
        // The range bounds are 3 and token.length()-4, so a 10-character token gives bounds 3 and
        // 6.
        return SignCodeUtils.maskRange(token,3,token.length()-4, 0);
    }
    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Map<String, String> getCommonParams() {
        if (commonParams==null || commonParams.isEmpty()) {
            return new HashMap<String,String>();
        }
        return commonParams;
    }

    public void setCommonParams(Map<String, String> commonParams) {
        this.commonParams = commonParams;
    }
    public Map<String, String> getExtraParams() {

        if (extraParams==null || extraParams.isEmpty()) {
            return new HashMap<String,String>();
        }
        return extraParams;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * The time elapsed since the session start: 5000 with a start
     * of 2000 gives 3000.
     */
    public long getElapsedSinceSessionStart(long time) {
        return time - sessionStartTime;
    }

    public long getSessionStartTime() {
        return this.sessionStartTime;
    }

    public int getSessionTimes() { return sessionTimes; }

    public long getStartTime() {
        // A 0 value means startUp has not run or was passed 0, so the current time is returned.
        if (startTimeMillis == 0) {
            return System.currentTimeMillis();
        }
        return startTimeMillis;
    }

    public int getStartUpTimes() {
        return startUpTimes;
    }

    public long getElapsedSinceStart(long time) {
        // Before startUp the field is 0, so the result equals the given time.
        return time - startTimeMillis;
    }

    /** Puts alternating key/value arguments into the target; ignored unless the count is even and non-zero. */
    private void putPairs(JSONObject target, Object... pairs) {
        try {
            // An odd count is rejected as a whole, so a missing value adds nothing rather than
            // shifting keys and values.
            if (pairs.length <= 0 || pairs.length % 2 != 0) {
                return;
            }
            // Pairs are put in order, and the catch ends the loop at the first failure. For
            // example, a non-String key throws ClassCastException, and only the pairs before it
            // stay in target.
            int i = 0;
            while (i < pairs.length) {
                target.put((String) pairs[i], pairs[i + 1]);
                i += 2;
            }
        } catch (Exception ignored) {
        }
    }

    public String buildDeviceInfoJson(Context context) {
        JSONObject device = new JSONObject();
        // is_real_device is the inverse of isEmulator, binary_version repeats app_version, and
        // market_channel carries the app token rather than the channel.
        putPairs(
                device,
                "device_id", JHDeviceManager.getDeviceId(context),
                "device_model", JHDeviceManager.getModel(),
                "device_vendor", JHDeviceManager.getDeviceVendor(),
                "device_total_memory", StringUtils.toDoubleSafe(JHDeviceManager.getDeviceTotalMemory(context)),
                "app_max_available_memory", StringUtils.toDoubleSafe(JHDeviceManager.getAppMaxAvailableMemory()),
                "os", JHDeviceManager.getSystemName(),
                "os_version", JHDeviceManager.getSystemVersion(),
                "is_root", JHDeviceManager.isRoot() ? 1 : 0,
                "is_real_device", JHDeviceManager.isEmulator() ? 0 : 1,
                "browser", "",
                "browser_ua", "",
                "package_name", JHDeviceManager.getPackageName(context),
                "app_name", JHDeviceManager.getAppName(context),
                "app_version", JHDeviceManager.getAppVersion(context),
                "binary_version", JHDeviceManager.getAppVersion(context),
                "market_channel", getAppToken(),
                "channel", getChannel(),
                "startup_times", getStartUpTimes(),
                "rn_app_version", "",
                "rn_lib_version", "",
                "cp_lib_version", "",
                "client", "android",
                "code_env", "android"
        );
        return device.toString();
    }

    /** Advances the persisted log id counter, wrapping back to 1, and returns the new value. */
    public synchronized String generateLogId() {
        // The stored value plus "1" becomes the new id: a stored "41" is saved and returned as
        // "42".
        String logId = DecimalUtils.add(LogCollector.getInstance().getPreference(AppSessionInfo.KEY_LOG_ID),"1").toString();
        // Once the parsed value reaches Integer.MAX_VALUE, the id restarts at "1" so later integer
        // parsing stays in range.
        if (StringUtils.toIntSafe(logId) >= Integer.MAX_VALUE) {
            logId = "1";
        }
        LogCollector.getInstance().putPreference(AppSessionInfo.KEY_LOG_ID,logId);
        return logId;
    }

    public synchronized void startSession(long sessionStartTime) {
       // The same increment-and-wrap scheme as generateLogId, applied to the persisted session
       // count.
       String sessionNumber  = DecimalUtils.add(LogCollector.getInstance().getPreference(AppSessionInfo.KEY_SESSION_TIMES),"1").toString();
       if(StringUtils.toIntSafe(sessionNumber) >= Integer.MAX_VALUE) {
           sessionNumber = "1";
       }
       LogCollector.getInstance().putPreference(AppSessionInfo.KEY_SESSION_TIMES,sessionNumber);

        // A 0 argument means "now", so the callback and getElapsedSinceSessionStart always see a
        // real timestamp.
        this.sessionStartTime = sessionStartTime == 0 ? System.currentTimeMillis() : sessionStartTime;
        this.sessionTimes = StringUtils.toIntSafe(sessionNumber);
        // The callback is optional and receives the new session number together with the effective
        // start time.
        if (LogCollector.getInstance().getReportCallback() != null) {
            LogCollector.getInstance().getReportCallback().sendSession(sessionTimes, this.sessionStartTime);
        }
        
        // The session-start entry is logged only after the count is persisted and the callback has
        // run.
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION,LogApplicationType.SESSION_START.getValue());

    }

    public synchronized void startUp(long startTimeMillis) {
        String startTimes  = DecimalUtils.add(LogCollector.getInstance().getPreference(AppSessionInfo.KEY_START_UP_TIMES),"1").toString();
        if(StringUtils.toIntSafe(startTimes) >= Integer.MAX_VALUE) {
            startTimes = "1";
        }
        LogCollector.getInstance().putPreference(AppSessionInfo.KEY_START_UP_TIMES,startTimes);

        // The value is stored as given, even 0, while startSession replaces 0 with the current
        // time, so the two start times can differ.
        this.startTimeMillis = startTimeMillis;
        this.startUpTimes = StringUtils.toIntSafe(startTimes);
        // Each startup also opens a session, so both counters advance together; the nested
        // synchronized call re-enters the lock this thread already holds.
        startSession(startTimeMillis);
    }
}
