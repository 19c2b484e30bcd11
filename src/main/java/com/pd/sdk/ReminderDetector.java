/*
 * Checks whether a push payload is marked as nim: only a "nim" value of exactly "1" counts, and a
 * null map gives false.
 */
package com.pd.sdk;

import java.util.Map;

/**
 * 检测推送来源
 */
public class ReminderDetector {

    /**
     * 是否云信推送
     */
    public static boolean isNimPush(Map<String, String> map) {
        if (map == null) {
            return false;
        }

        String nim = map.get("nim");
        return "1".equals(nim);
    }
}
