/*
 * Polls on the main thread every 250 ms after start, waiting for a MiPush registration ID. Each
 * poll checks whether more than 5000 ms have passed since startTime; once they have, it reads the
 * ID and hands it to the handler numbered 5 if present. Otherwise it restarts the window up to
 * three times, then hands over null. One shared instance comes from getInstance, and stop clears
 * the running flag that the posted task checks before rescheduling.
 */
package com.pd.sdk;

import android.os.Handler;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;

public class MiPushRegistrationTimer {
    private static final int RETRY_INTERVAL_MS = 250;
    private static final int TIMEOUT_MS = 5000;
    /**
     * Counts window restarts made in onTimeout; only stop resets it to zero.
     */
    private int retryCount = 0;
    private static final int MAX_RETRIES = 3;
    private boolean running = false;
    private long startTime = 0;

    // Polls periodically while the timer is running and checks for a timeout.
    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if (isRunning()) {
                checkTimeout();
            }

            // Rescheduling depends on running, so after stop a pending run executes once more and
            // then stops posting itself.
            if (isRunning()) {
                mainHandler().postDelayed(this, RETRY_INTERVAL_MS);
            }
        }
    };

    public static MiPushRegistrationTimer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Handler mainHandler() {
        return HandlerProvider.getMainHandler(AppEnvironment.getContext());
    }

    private void startTimer() {
        NimLogger.infoMixPush("mi register timer start");
        startTime = System.currentTimeMillis();
        running = true;
        // Removing any pending post first keeps a repeated start from running two polling chains
        // at once.
        mainHandler().removeCallbacks(checkTask);
        mainHandler().postDelayed(checkTask, RETRY_INTERVAL_MS);
    }

    /**
     * Does not remove the posted task; checkTask notices running is false on its next run.
     */
    private void stopTimer() {
        NimLogger.infoMixPush("mi register timer stop");
        retryCount = 0;
        running = false;
    }


    private void onTimeout() {
        NimLogger.infoMixPush("mi register timer time out");
        String token = MiPushClient.getRegId(AppEnvironment.getContext());
        if (!TextUtils.isEmpty(token)) {
            PushDispatcher.getHandler(5).onTokenReceived(token);
        } else if (retryCount < MAX_RETRIES) {
            retryCount++;
            startTime = System.currentTimeMillis();
        } else {
            PushDispatcher.getHandler(5).onTokenReceived(null);
        }
    }

    private void checkTimeout() {
        // The test is strictly greater than TIMEOUT_MS, so with 250 ms polling the first timeout
        // lands on the poll after 5000 ms.
        if (System.currentTimeMillis() - startTime > TIMEOUT_MS) {
            onTimeout();
        }
    }

    public void stop() {
        stopTimer();
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        startTimer();
    }

    /**
     * The nested holder class creates the single instance when INSTANCE is first accessed, as
     * getInstance does.
     */
    public static class SingletonHolder {
        public static final MiPushRegistrationTimer INSTANCE = new MiPushRegistrationTimer();
    }

    private MiPushRegistrationTimer() {
    }
}
