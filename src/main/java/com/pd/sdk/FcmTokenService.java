/*
 * Reads the current Firebase instance ID token and, on every refresh, forwards it to the push
 * handler registered under number 8, but only while the dispatcher reports it is ready.
 */
package com.pd.sdk;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmTokenService extends FirebaseInstanceIdService {

    public static String getToken(){
        String token  = FirebaseInstanceId.getInstance().getToken();
        NimLogger.infoMixPush("FCMTokenService onToken " + token);
        // Both null and "" come back as null, so callers check a single value for "no token".
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return token;
    }

    @Override
    public void onTokenRefresh() {
        reportToken();
    }

    public void reportToken() {
        // Refreshes arriving before the dispatcher is ready are dropped here, not queued.
        if (PushDispatcher.isReady()) {
            PushDispatcher.getHandler(8).onTokenReceived(FcmTokenService.getToken());
        }
    }
}
