package com.pd.sdk;

import com.netease.nimlib.mixpush.MixPushState;

/**
 * Forwards every call to PushManager2; the token is formatted through TokenFormatter before being
 * returned.
 */
public class PushChannelAdapter implements PushChannel {

    @Override
    public String getToken() {
        String token = TokenFormatter.format(TokenSource.read());
        return token;
    }

    @Override
    public boolean isPushAvailable() {
        return PushManager2.isAvailable();
    }

    @Override
    public void register() {
        PushManager2.register();
    }

    @Override
    public void unregister() {
        PushManager2.unregister();
    }

    @Override
    public void onStateChanged(MixPushState state) {
        PushManager2.onStateChanged(state);
    }

}
