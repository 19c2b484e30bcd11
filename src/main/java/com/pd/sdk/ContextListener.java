/*
 * Single-method interface receiving an Android Context together with a ConfigCallback.
 */
package com.pd.sdk;

import android.content.Context;

public interface ContextListener {

    void onContextReady(Context context, ConfigCallback callback);
}
