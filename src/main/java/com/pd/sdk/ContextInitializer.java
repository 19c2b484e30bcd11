package com.pd.sdk;

import android.content.Context;

/**
 * Readies what the push client keeps on the device once it holds a context: PreferenceStore,
 * which takes McsPushClient's context when it is first made.
 */
public class ContextInitializer {

    public void initialize(Context context) {
        // Creating the store is the whole of the setup done here.
        PreferenceStore.getInstance();
    }
}
