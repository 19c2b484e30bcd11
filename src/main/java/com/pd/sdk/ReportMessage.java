/*
 * Holds one statistics event's package, event id and content, and turns them into the JSON object
 * that PushReporter puts in its array.
 */
package com.pd.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One statistics event of the push client, sent to the push service by PushReporter.
 */
public class ReportMessage {
    private final String appPackage;
    private final String eventId;
    private final String content;

    public ReportMessage(String appPackage, String eventId, String content) {
        this.appPackage = appPackage;
        this.eventId = eventId;
        this.content = content;
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips a null value, so a field left null is absent from the JSON rather than
            // written as null.
            json.putOpt("appPackage", appPackage);
            json.putOpt("eventID", eventId);
            json.putOpt("content", content);
        } catch (JSONException e) {
            PushLogger.error("ReportMessage-toJson:" + e.getMessage());
        }
        return json;
    }
}
