package com.pd.sdk;

import android.text.TextUtils;

/**
 * Keeps the push config; a push type is supported when the config names its tokens.
 */
public class PushRegistrar {

    private static PushConfig config;

    public static void register(PushConfig pushConfig) {
        config = pushConfig;
    }

    public static boolean isTypeSupported(int type) {
        // Both a null and an empty name count as unsupported; before register, every type is
        // unsupported.
        return !TextUtils.isEmpty(getTokenName(type));
    }

    public static String getTokenName(int type) {
        return config == null ? null : config.getTokenName(type);
    }
}
