package com.pd.sdk;

/**
 * Xiaomi push (type 5).
 */
public class XiaomiPushHandler extends PushHandler {

    public XiaomiPushHandler() {
        super(5);
    }

    /**
     * A reported id (or the final null) ends the registration polling.
     */
    @Override
    public void onTokenReceived(String token) {
        // Stopping first keeps the timer from polling again once the id is known.
        MiPushRegistrationTimer.getInstance().stop();
        super.onTokenReceived(token);
    }
}
