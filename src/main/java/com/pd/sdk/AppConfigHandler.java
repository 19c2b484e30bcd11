package com.pd.sdk;

import android.content.Context;

/**
 * 由应用决定当前环境（替代 meta-data APP_ENV），决定读取哪个 config-<env>.json。
 */
public interface AppConfigHandler {
    /**
     * The returned env picks the file: "test" gives config-test.json.
     */
    String resolveEnv(Context context);
}
