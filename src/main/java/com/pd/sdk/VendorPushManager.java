package com.pd.sdk;

import com.netease.nimlib.mixpush.MixPushState;

/**
 * The vendor channel of this device: the first push type (5 to 10) the config sets up that is
 * available here, usable when ChannelAvailability says so.
 */
public class VendorPushManager {

    private static int type;

    public static boolean isAvailable() {
        // Types are tried lowest first, so the lowest type available here wins; type keeps it for
        // register.
        for (int pushType = 5; pushType <= 10; pushType++) {
            if (ChannelCheckerFactory.create(pushType).isAvailable(AppEnvironment.getContext())) {
                type = pushType;
                // The first type whose checker passes decides the result alone; a later type is
                // not tried even when this one is not usable.
                return ChannelAvailability.isAvailable(AppEnvironment.getContext(), pushType);
            }
        }
        return false;
    }

    /**
     * Xiaomi's id is polled for, FCM's token read now; the other vendors call their receivers back.
     */
    public static void register() {
        if (type == 5) {
            MiPushRegistrationTimer.getInstance().start();
        } else if (type == 8) {
            PushDispatcher.getHandler(8).onTokenReceived(FcmTokenService.getToken());
        }
    }

    public static void unregister() {
        MiPushRegistrationTimer.getInstance().stop();
    }

    public static void onStateChanged(MixPushState state) {
        PushDispatcher.dispatchState(state);
    }
}
