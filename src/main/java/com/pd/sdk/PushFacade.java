/*
 * Static front door to the push client singleton, which keeps an alias store in step with login
 * state.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.mixpush.MixPushState;

public class PushFacade {


    public static void start() {
        PushClient.getInstance().start();
    }

    public static boolean isPushIntent(Intent intent) {
        return NotificationIntentUtils.isNotification(intent);
    }

    public static String getDeviceToken() {
        return PushClient.getInstance().getDeviceToken();
    }

    /**
     * The client always receives the application context rather than the caller's context.
     */
    public static void init(Context context, SourcePair options) {
        PushClient.getInstance().init(context.getApplicationContext(), options);
    }

    public static void logout() {
        // The alias is cleared before the client logs out; login sets it before the client logs
        // in.
        AliasStore.setAlias(null);
        PushClient.getInstance().logout();
    }

    public static void login(String account, MixPushState state) {
        AliasStore.setAlias(account);
        PushClient.getInstance().login(state);
    }

    public static void setLogTag(String tag) {
        PushLogger.setLogPrefix(tag);
    }

    public static void scheduleTask(String tag, String packageName, String className, String delayMs) {
        // The delay arrives as text and is parsed here, so null or non-numeric input throws
        // NumberFormatException before the client is called.
        PushClient.getInstance().scheduleTask(tag, packageName, className, Long.parseLong(delayMs));
    }
}
