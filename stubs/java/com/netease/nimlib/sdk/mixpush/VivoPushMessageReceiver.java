/* Stand-in for NetEase NIM mixpush's VivoPushMessageReceiver (not served): the vendor receiver an app extends;
 * only its type is used. */
package com.netease.nimlib.sdk.mixpush;

import android.content.BroadcastReceiver;

public abstract class VivoPushMessageReceiver extends BroadcastReceiver {
}
