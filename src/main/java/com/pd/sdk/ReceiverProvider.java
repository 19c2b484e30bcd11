/*
 * Gives out the app's own receiver for one push channel. Each getter passes a channel type and the
 * expected receiver class to loadReceiver. That method maps the type to a broadcast action and
 * asks BroadcastReceiverFinder for the first matching receiver in the package. It stores the
 * result in a static field, which the getter then casts. Only the first call to any getter
 * performs a lookup, and later calls return whatever that call stored.
 */
package com.pd.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.mixpush.HWPushMessageReceiver;
import com.netease.nimlib.sdk.mixpush.MeiZuPushReceiver;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver;

/**
 * 提供监听推送消息的接收器
 */
public class ReceiverProvider {
    /**
     * Set before the lookup runs, so a first call with an unknown type or no match still blocks
     * every later lookup.
     */
    private static boolean initialized;
    /**
     * Shared by all four getters and null when no receiver was found.
     */
    private static BroadcastReceiver receiver;

    public static HWPushMessageReceiver getHuaweiReceiver(Context context) {
        loadReceiver(context, 6, HWPushMessageReceiver.class);
        return (HWPushMessageReceiver)receiver;
    }

    private static <T extends BroadcastReceiver> void loadReceiver(Context context,
                                                                   int type,
                                                                   Class<T> filteredClass) {
        if (initialized) {
            return;
        }
        initialized = true;
        String action = null;
        switch (type) {
            case 5: // 小米
                action = "com.xiaomi.mipush.RECEIVE_MESSAGE";
                break;
            case 6: // 华为
                action = "com.huawei.android.push.intent.REGISTRATION";
                break;
            case 7: // 魅族
                action = "com.meizu.flyme.push.intent.MESSAGE";
                break;
            case 9: // vivo
                action = "com.vivo.pushclient.action.RECEIVE";
                break;
        }
        // A type with no case leaves action null, so no finder is created and the receiver stays
        // as it was.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        BroadcastReceiverFinder<T> finder = new BroadcastReceiverFinder<>();
        receiver = finder.getFirstReceiver(context, action, filteredClass);
    }

    public static MeiZuPushReceiver getMeizuReceiver(Context context) {
        loadReceiver(context, 7, MeiZuPushReceiver.class);
        return (MeiZuPushReceiver)receiver;
    }

    public static MiPushMessageReceiver getMiReceiver(Context context) {
        loadReceiver(context, 5, MiPushMessageReceiver.class);
        return (MiPushMessageReceiver)receiver;
    }

    public static VivoPushMessageReceiver getVivoReceiver(Context context) {
        loadReceiver(context, 9, VivoPushMessageReceiver.class);
        return (VivoPushMessageReceiver)receiver;
    }
}
