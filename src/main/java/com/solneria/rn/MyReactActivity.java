package com.solneria.rn;

import android.content.Intent;
import android.os.Bundle;

import com.pd.sdk.SdkBootstrap;
import com.solneria.template.view.MainActivity;

/**
 * The RN page that RNTask opens: hosts RN as the template's main page does, and hands the route's
 * bundle (task options and params) to JS as a router event, also when the open page is reused.
 */
public class MyReactActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent after super.onCreate, so the RN host is set up first; extras can be null when the
        // intent has none.
        SdkBootstrap.getInstance().sendRouterEvent(getIntent().getExtras());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused page gets the new route here, not in onCreate.
        SdkBootstrap.getInstance().sendRouterEvent(intent.getExtras());
    }
}
