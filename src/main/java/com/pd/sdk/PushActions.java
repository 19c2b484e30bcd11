/*
 * Holds string constants for push messaging. The ACTION and PERMISSION values start with a dot and
 * are not complete names by themselves, while the two EXTRA keys are complete strings.
 */
package com.pd.sdk;

public interface PushActions {

    String PERMISSION_RECEIVE_MSG = ".permission.RECEIVE_MSG";

    String ACTION_RECEIVE_MSG = ".ACTION.RECEIVE_MSG";

    String ACTION_RECEIVE_CUSTOM_NOTIFICATION = ".ACTION.RECEIVE_CUSTOM_NOTIFICATION";

    String ACTION_RECEIVE_AVCHAT_CALL_NOTIFICATION = ".ACTION.RECEIVE_AVCHAT_CALL_NOTIFICATION";

    String EXTRA_BROADCAST_MSG = "com.netease.nim.EXTRA.BROADCAST_MSG";

    String ACTION_RECEIVE_RTS_NOTIFICATION = ".ACTION.RECEIVE_RTS_NOTIFICATION";

    String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
}
