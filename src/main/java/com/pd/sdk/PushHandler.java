package com.pd.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * What the mixed push does with one vendor's token and clicked payloads.
 */
public class PushHandler {

    private final int type;

    public PushHandler(int type) {
        this.type = type;
    }

    /**
     * A clicked push opens the launcher activity, marked as from a notification, with the payload.
     */
    public void handle(Context context, Map<String, String> data) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationIntentUtils.markAsNotification(intent);
        // Copied into a HashMap because putExtra needs a Serializable type, which Map is not.
        intent.putExtra(PushActions.EXTRA_NOTIFY_CONTENT, new HashMap<>(data));
        // Required when starting an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Once the dispatcher is ready the token is stored under its type's token name and passed to
     * the listener of the push options; before that it is dropped.
     */
    public void onTokenReceived(String token) {
        // Tokens that arrive before start or after suspend or stop are dropped, not queued.
        if (!PushDispatcher.isReady()) {
            return;
        }
        // The token name is null when the type is not configured, but the message is still saved.
        PushMessage message = new PushMessage(type, PushRegistrar.getTokenName(type), token);
        PushMessage.save(message);
        // Null when no listener is set; the token is then only saved.
        ResultListener listener = MixPushManager.getInstance().getPushConfig();
        if (listener != null) {
            listener.onResult(message);
        }
    }
}
