package com.pd.sdk;

import android.content.Context;

/**
 * Push user data: init gives the push store its context and starts the mixed push with the config's
 * push settings, load reads the stored token and switch.
 */
public class PushManager {

    private static final PushManager instance = new PushManager();

    private String token;
    private boolean pushEnabled;

    public static PushManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Stores the application context, so no activity is held. It is set before PushFacade.init
        // so the stores can read it.
        AppEnvironment.setContext(context.getApplicationContext());
        SourcePair options = new SourcePair();
        options.sourceInfo = new PushConfig(AppConfigManager.getInstance().getPushConfig());
        PushFacade.init(context, options);
        PushFacade.start();
    }

    public void load() {
        // Only reads the stored values; nothing is sent or changed.
        token = MixPushPrefs.getToken();
        pushEnabled = MixPushPrefs.isPushEnabled();
    }
}
