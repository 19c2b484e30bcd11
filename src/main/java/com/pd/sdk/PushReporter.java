package com.pd.sdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class PushReporter {

    public static void register(Context context, ReportMessage message) {
        registerList(context, Collections.singletonList(message));
    }

    /**
     * Sends the messages to the push service as one statistics command (12291, which is never
     * rate-limited), their JSON array in params.
     */
    public static void registerList(Context context, List<ReportMessage> messages) {
        // An empty list is still sent, as "[]".
        JSONArray list = new JSONArray();
        for (ReportMessage message : messages) {
            list.put(message.toJson());
        }
        McsPushClient service = McsPushClient.getInstance();
        // Sets up the client's context on first use, so a report can be sent before the client was
        // initialized elsewhere.
        if (service.getAppContext() == null) {
            service.initContext(context);
        }
        service.sendCommand(12291, list.toString(), null);
    }
}
