/* Stand-in for NetEase NIM mixpush's OppoPushMessageService (not served): the OPPO push service an
 * app extends to get the OPPO messages that the mixed push passes on. */
package com.netease.nimlib.sdk.mixpush;

import com.coloros.mcssdk.PushService;

public class OppoPushMessageService extends PushService {
}
