/*
 * Receives the push callbacks delivered through its MzPushMessageReceiver base and relays each one
 * unchanged to the app's MeiZuPushReceiver, looked up through ReceiverProvider on every call and
 * skipped when that lookup returns null. Two callbacks also feed this SDK's own flow. A
 * notification click whose parsed custom content ReminderDetector recognises goes to the
 * push-type-7 handler from PushDispatcher instead of the app receiver. A registration status
 * carrying a pushId hands that id to the same handler as a token before the app receiver sees the
 * status.
 */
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

public class MeizuMessageReceiver extends MzPushMessageReceiver {

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus status) {
        // Every pass-through callback in this class follows this shape: look up the app receiver,
        // drop the callback silently if it is null, otherwise forward the arguments as received.
        MeiZuPushReceiver receiver = ReceiverProvider.getMeizuReceiver(context);
        if (receiver != null) {
            receiver.onSubTagsStatus(context, status);
        }
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        MeiZuPushReceiver receiver = ReceiverProvider.getMeizuReceiver(context);
        if (receiver != null) {
            receiver.onNotificationArrived(context, message);
        }
    }

    @Override
    // 通知栏消息点击的回调
    public void onNotificationClicked(Context context, MzPushMessage message) {
        NimLogger.infoMixPush("MZ onNotificationClicked extra = " + message.getSelfDefineContentString());
        // If the custom content is not valid JSON, the exception is only printed and extras stays
        // null, and that null is still passed on to MessageParser.
        JSONObject extras = null;
        try {
            extras = new JSONObject(message.getSelfDefineContentString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> data = MessageParser.parse(extras);
        // The click goes to exactly one place: the SDK's own handler when the parsed data is
        // recognised, otherwise the app receiver, so the app never sees the recognised clicks.
        if (ReminderDetector.isNimPush(data)) {
            PushDispatcher.getHandler(7).handle(context, data);
        } else {
            MeiZuPushReceiver receiver = ReceiverProvider.getMeizuReceiver(context);
            if (receiver != null) {
                receiver.onNotificationClicked(context, message);
            }
        }
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage message) {
        MeiZuPushReceiver receiver = ReceiverProvider.getMeizuReceiver(context);
        if (receiver != null) {
            receiver.onNotificationDeleted(context, message);
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, String data) {
        MeiZuPushReceiver receiver = ReceiverProvider.getMeizuReceiver(context);
        if (receiver != null) {
            receiver.onNotifyMessageArrived(context, data);
        }
    }

    @Override
    public void onRegister(Context context, String data) {
        MeiZuPushReceiver receiver = ReceiverProvider.getMeizuReceiver(context);
        if (receiver != null) {
            receiver.onRegister(context, data);
        }
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus status) {
        MeiZuPushReceiver receiver = ReceiverProvider.getMeizuReceiver(context);
        if (receiver != null) {
            receiver.onPushStatus(context, status);
        }
    }

    @Override
    // 注册结果回调，有 pushId 时交给对应的处理器
    public void onRegisterStatus(Context context, RegisterStatus status) {
        // Both checks are needed because a status without a pushId carries no token; in either
        // case the status still reaches the app receiver below.
        if (status != null && status.getPushId() != null) {
            PushDispatcher.getHandler(7).onTokenReceived(status.getPushId());
        }

        MeiZuPushReceiver receiver = ReceiverProvider.getMeizuReceiver(context);
        if (receiver != null) {
            receiver.onRegisterStatus(context, status);
        }
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus status) {
        MeiZuPushReceiver receiver = ReceiverProvider.getMeizuReceiver(context);
        if (receiver != null) {
            receiver.onSubAliasStatus(context, status);
        }
    }

    @Override
    public void onUnRegister(Context context, boolean state) {
        MeiZuPushReceiver receiver = ReceiverProvider.getMeizuReceiver(context);
        if (receiver != null) {
            receiver.onUnRegister(context, state);
        }
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
        MeiZuPushReceiver receiver = ReceiverProvider.getMeizuReceiver(context);
        if (receiver != null) {
            receiver.onUnRegisterStatus(context, status);
        }
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
        // This callback has no Context parameter, so the context for the receiver lookup comes
        // from AppEnvironment.
        MeiZuPushReceiver receiver = ReceiverProvider.getMeizuReceiver(AppEnvironment.getContext());
        if (receiver != null) {
            receiver.onUpdateNotificationBuilder(builder);
        }
    }


}
