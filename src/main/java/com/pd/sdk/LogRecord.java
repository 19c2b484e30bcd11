/*
 * Builds one log record's JSON. Common params are written first, then device, app and record
 * fields, then extraParams masked per key by DesensitizeRule as a nested object under DATA. The
 * static mask method makes a masked copy and does not touch its inputs.
 */
package com.pd.sdk;

import android.content.Context;
import android.os.Build;

import com.bridelia.android_log_sdk.LogCategory;
import com.bridelia.android_log_sdk.LogLevel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One log record as JSON: the common params, the device info, level, category, name and times,
 * and the attributes under "data", masked by the desensitize rules.
 */
public class LogRecord {
    private LogCategory category;
    private String data;
    private long timestamp;
    /**
     * Server time as given by the caller, written next to the client time.
     */
    private long serverTimestamp;
    private Map<String, String> commonParams;
    private LogLevel level;
    private Map<String, String> extraParams;
    /**
     * Per-key masking rules for extraParams; a key that is present with a null rule masks the
     * whole value.
     */
    private Map<String, DesensitizeRule> attachments;

    public LogRecord(LogCategory category, String data, long timestamp, long serverTimestamp, Map<String, String> commonParams,
                     LogLevel level, Map<String, String> extraParams, Map<String, DesensitizeRule> attachments) {
        this.category = category;
        this.data = data;
        this.timestamp = timestamp;
        this.serverTimestamp = serverTimestamp;
        this.commonParams = commonParams;
        this.level = level;
        this.extraParams = extraParams;
        this.attachments = attachments;
    }

    /**
     * A copy of attr with each value whose key has a rule masked. A key listed with a null rule is
     * masked whole.
     */
    public static Map<String, String> mask(Map<String, String> attr, Map<String, DesensitizeRule> rules) {
        // Always returns a new map, so the caller's attr is left as it is; a null attr gives an
        // empty map.
        Map<String, String> masked = new HashMap<>();
        if (attr == null) {
            return masked;
        }
        for (Map.Entry<String, String> entry : attr.entrySet()) {
            String value = entry.getValue();
            // Null values and keys without an entry pass unchanged. containsKey is used so that an
            // entry with a null rule still counts.
            if (rules != null && value != null && rules.containsKey(entry.getKey())) {
                DesensitizeRule rule = rules.get(entry.getKey());
                // The default rule spans 0 to the value's length: for example, a 6-character value
                // gets DesensitizeRule(0, 6).
                value = (rule != null ? rule : new DesensitizeRule(0, value.length())).apply(value);
            }
            masked.put(entry.getKey(), value);
        }
        return masked;
    }

    /**
     * @return the record's JSON, or "" when it cannot be built
     */
    public String toJson(Context context) {
        try {
            JSONObject json = new JSONObject();
            // Common params go in first, so the fixed keys written next replace any common param
            // with the same name.
            if (commonParams != null) {
                for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            json.put(LogKeys.DEVICE_MODEL, Build.MODEL);
            json.put(LogKeys.DEVICE_VENDOR, Build.MANUFACTURER);
            json.put(LogKeys.OS, "android");
            json.put(LogKeys.OS_VERSION, Build.VERSION.RELEASE);
            json.put(LogKeys.PACKAGE_NAME, context.getPackageName());
            // level and category must be set; a null one throws NullPointerException, which the
            // JSONException catch does not handle.
            json.put(LogKeys.LEVEL, level.name());
            json.put(LogKeys.CATEGORY, category.getValue());
            json.put(LogKeys.NAME, data);
            json.put(LogKeys.CLIENT_TIME, timestamp);
            json.put(LogKeys.SERVER_TIME, serverTimestamp);
            // The masked copy is nested as an object; extraParams itself stays unmasked.
            json.put(LogKeys.DATA, new JSONObject(mask(extraParams, attachments)));
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers get an empty string instead of an exception when a put fails.
            return "";
        }
    }
}
