/*
 * Reads channel data stored as a JSON object string in the APK signing block under one fixed ID.
 * readJsonPayload fetches the raw string, readChannelMap turns its top-level keys into a new
 * HashMap of strings, and readChannelInfo splits the "channel" entry out from the rest. A missing
 * payload or a JSON error yields null.
 */
package com.pd.sdk;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道包读取器
 */

public final class ChannelReader {

    private ChannelReader() {

    }

    /**
     * JSON key whose value becomes ChannelInfo's channel; every other key stays in the extras.
     */
    public final static String channelKey = "channel";

    /**
     * 读取APK渠道信息。
     * 如果未写入任何信息或者写入信息为空、或者解析错误，返回null
     *
     * @param apk APK文件
     * @return channel值有可能为空
     */
    public static ChannelInfo readChannelInfo(File apk) {
        Map<String, String> extras = readChannelMap(apk);
        if (extras == null) {
            return null;
        }

        String channel = extras.get(channelKey);
        // Removed so the extras hold only non-channel keys; this is safe because readChannelMap
        // builds a fresh map on each call.
        extras.remove(channelKey);
        return new ChannelInfo(channel, extras);
    }

    /**
     * 读取渠道信息
     *
     * @param apk APK文件
     * @return 读取到的渠道以及其它信息，如果未配置任何信息返回null
     */
    public static Map<String, String> readChannelMap(File apk) {
        try {
            String value = readJsonPayload(apk);
            if (value == null) {
                return null;
            }

            JSONObject json = new JSONObject(value);
            Iterator<?> keys = json.keys();

            Map<String, String> out = new HashMap<String, String>();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                String v = json.getString(key);
                out.put(key, v);
            }
            return out;
        } catch (JSONException ex) {
            // Any JSON failure discards the whole map, so callers never see a partial result.
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 读取JSON payload
     *
     * @return null 表示未配置任何信息（json格式）
     */
    public static String readJsonPayload(File apk) {
        // 渠道信息所在签名块的ID
        return ApkCommentReader.readBlockString(apk, 1903654775);
    }
}
