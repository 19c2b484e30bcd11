package com.pd.sdk;

import java.util.Map;

/**
 * A push payload that arrived through the vendor channel of the given type.
 */
public class PushEvent {
    public final int type;
    public final Map<String, String> data;

    /**
     * data is kept as given; PushHandler copies it when it launches the activity.
     */
    public PushEvent(int type, Map<String, String> data) {
        this.type = type;
        this.data = data;
    }
}
