/* Stand-in for NetEase NIM mixpush's MeiZuPushReceiver (not served): the Meizu receiver an app
 * extends to get the Meizu callbacks that the mixed push passes on. */
package com.netease.nimlib.sdk.mixpush;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;

public abstract class MeiZuPushReceiver extends MzPushMessageReceiver {
}
