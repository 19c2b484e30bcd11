/* Stand-in for the Meizu push SDK's MzPushMessage (not served): a notification message with the
 * self-defined content it was given. */
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {

    private final String selfDefineContentString;

    public MzPushMessage(String selfDefineContentString) {
        this.selfDefineContentString = selfDefineContentString;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
