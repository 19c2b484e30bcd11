package com.pd.sdk;

import android.content.Context;

import com.facebook.react.ReactRootView;

/**
 * The root view RN screens show their component in.
 */
public class SdkRootView extends ReactRootView {

    public SdkRootView(Context context) {
        // Only the Context constructor exists, so this view cannot be inflated from XML.
        super(context);
    }
}
