package com.pd.sdk;

import java.util.Map;

/**
 * The app's push settings (the config's "push" section): for each push type it uses, keyed by the
 * type's number, the name its tokens are reported under.
 */
public class PushConfig {

    private final Map<String, Object> tokenNames;

    public PushConfig(Map<String, Object> tokenNames) {
        this.tokenNames = tokenNames;
    }

    /**
     * Null when the type is not set up.
     */
    public String getTokenName(int type) {
        // Keys are strings, so type 10 is looked up as "10". Any value is turned into text with
        // toString.
        Object name = tokenNames.get(String.valueOf(type));
        return name == null ? null : name.toString();
    }
}
