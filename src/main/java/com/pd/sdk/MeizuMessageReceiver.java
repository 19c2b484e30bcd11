package com.pd.sdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.netease.nimlib.sdk.mixpush.MeiZuPushReceiver;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every callback is forwarded to the receiver from ReceiverProvider when one exists; clicks and
 * registration also feed the type 7 handler.
 */
public class MeizuMessageReceiver extends MzPushMessageReceiver {

    @Override
    public void OooO(Context context, SubTagsStatus status) {
        MeiZuPushReceiver receiver = ReceiverProvider.getReceiver(context);
        if (receiver != null) {
            receiver.OooO(context, status);
        }
    }

    @Override
    public void OooO00o(Context context, MzPushMessage message) {
        MeiZuPushReceiver receiver = ReceiverProvider.getReceiver(context);
        if (receiver != null) {
            receiver.OooO00o(context, message);
        }
    }

    @Override
    // 通知栏消息点击的回调
    public void OooO0O0(Context context, MzPushMessage message) {
        // The raw self-defined content is logged before parsing.
        PushLogger2.log("MZ onNotificationClicked extra = " + message.getSelfDefineContentString());
        JSONObject extras = null;
        try {
            // On a JSONException extras stays null and is passed to MessageParser as null.
            extras = new JSONObject(message.getSelfDefineContentString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> data = MessageParser.parse(extras);
        // Reminder clicks are handled by the type 7 handler only and are not forwarded to the app
        // receiver.
        if (ReminderDetector.isReminder(data)) {
            PushDispatcher.getHandler(7).handle(context, data);
        } else {
            MeiZuPushReceiver receiver = ReceiverProvider.getReceiver(context);
            if (receiver != null) {
                receiver.OooO0O0(context, message);
            }
        }
    }

    @Override
    public void OooO0OO(Context context, MzPushMessage message) {
        MeiZuPushReceiver receiver = ReceiverProvider.getReceiver(context);
        if (receiver != null) {
            receiver.OooO0OO(context, message);
        }
    }

    @Override
    public void OooO0Oo(Context context, String data) {
        MeiZuPushReceiver receiver = ReceiverProvider.getReceiver(context);
        if (receiver != null) {
            receiver.OooO0Oo(context, data);
        }
    }

    @Override
    public void OooO0o(Context context, String data) {
        MeiZuPushReceiver receiver = ReceiverProvider.getReceiver(context);
        if (receiver != null) {
            receiver.OooO0o(context, data);
        }
    }

    @Override
    public void OooO0o0(Context context, PushSwitchStatus status) {
        MeiZuPushReceiver receiver = ReceiverProvider.getReceiver(context);
        if (receiver != null) {
            receiver.OooO0o0(context, status);
        }
    }

    @Override
    // 注册结果回调，有 pushId 时交给对应的处理器
    public void OooO0oO(Context context, RegisterStatus status) {
        // The pushId goes to the type 7 handler first; the app receiver is always called
        // afterwards, even when status is null.
        if (status != null && status.getPushId() != null) {
            PushDispatcher.getHandler(7).onTokenReceived(status.getPushId());
        }

        MeiZuPushReceiver receiver = ReceiverProvider.getReceiver(context);
        if (receiver != null) {
            receiver.OooO0oO(context, status);
        }
    }

    @Override
    public void OooO0oo(Context context, SubAliasStatus status) {
        MeiZuPushReceiver receiver = ReceiverProvider.getReceiver(context);
        if (receiver != null) {
            receiver.OooO0oo(context, status);
        }
    }

    @Override
    public void OooOO0(Context context, boolean state) {
        MeiZuPushReceiver receiver = ReceiverProvider.getReceiver(context);
        if (receiver != null) {
            receiver.OooOO0(context, state);
        }
    }

    @Override
    public void OooOO0O(Context context, UnRegisterStatus status) {
        MeiZuPushReceiver receiver = ReceiverProvider.getReceiver(context);
        if (receiver != null) {
            receiver.OooOO0O(context, status);
        }
    }

    @Override
    public void OooOO0o(PushNotificationBuilder builder) {
        // This callback has no Context, so the app-wide one is used for the lookup.
        MeiZuPushReceiver receiver = ReceiverProvider.getReceiver(AppEnvironment.getContext());
        if (receiver != null) {
            receiver.OooOO0o(builder);
        }
    }


}
