/* Stand-in for the Xiaomi push SDK's MiPushClient (not served): no MiPush service registers this
 * app here, so there is no registration id. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static String getRegId(Context context) {
        return null;
    }
}
