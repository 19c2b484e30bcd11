/* Stand-in for the OPPO push SDK's com.coloros.mcssdk.PushService (not served): the service the
 * OPPO push messages reach, one callback a message kind, empty until a subclass fills it. No OPPO
 * push service runs here, so the callbacks are reached by calling them. */
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, AppMessage message) {
    }

    public void processMessage(Context context, SptDataMessage message) {
    }
}
