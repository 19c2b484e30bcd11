package com.pd.sdk;

import com.netease.nimlib.mixpush.MixPushState;

/**
 * Forwards every call to VendorPushManager; the token is formatted through TokenFormatter before being
 * returned.
 */
public class PushChannelAdapter implements PushChannel {

    @Override
    public String getToken() {
        return TokenFormatter.format(TokenSource.read());
    }

    @Override
    public boolean isPushAvailable() {
        return VendorPushManager.isAvailable();
    }

    @Override
    public void register() {
        VendorPushManager.register();
    }

    @Override
    public void unregister() {
        VendorPushManager.unregister();
    }

    @Override
    public void onStateChanged(MixPushState state) {
        VendorPushManager.onStateChanged(state);
    }

}
