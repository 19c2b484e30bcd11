package com.pd.sdk;

import android.content.Context;

import com.bridelia.android_log_sdk.LogCategory;
import com.bridelia.android_log_sdk.LogCollectorManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the hot-source list fetched for a category (empty when there was none).
 */
public class HotUpdateReporter {

    public static void report(Context context, String type, String category, String json) {
        Map<String, String> params = new HashMap<>();
        params.put("category", category);
        // The json goes in as given. HashMap accepts null, so a null category or json is recorded
        // as null.
        params.put("sources", json);
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, type, params);
    }
}
