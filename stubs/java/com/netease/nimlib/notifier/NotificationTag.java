/* Stand-in for NetEase NIM's NotificationTag (not served): the tag and id a kind of notification
 * is posted under, taken from the constant itself. */
package com.netease.nimlib.notifier;

public enum NotificationTag {
    MESSAGE;

    public int id() {
        return ordinal();
    }

    public String tag() {
        return name();
    }
}
