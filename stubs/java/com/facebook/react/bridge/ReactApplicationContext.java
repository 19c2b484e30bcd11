/* Stand-in for React Native's com.facebook.react.bridge.ReactApplicationContext. */
package com.facebook.react.bridge;

import android.content.Context;

/** The React context of one instance, over the application context. */
public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
