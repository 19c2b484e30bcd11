/* Stand-in for NetEase NIM mixpush's MixPushState (not served): a push state handed to the push
 * channel; no member of it is read. */
package com.netease.nimlib.mixpush;

public class MixPushState {
}
