package com.pd.sdk;

import android.content.Context;

/**
 * Resets the process-wide SDK context on exit.
 */
public class ooO0O0o {

    private static final ooO0O0o instance = new ooO0O0o();

    public static ooO0O0o getInstance() {
        return instance;
    }

    public void reset(Context context) {
        // Replaces the context AppEnvironment hands out to the rest of the SDK.
        AppEnvironment.setContext(context);
    }
}
