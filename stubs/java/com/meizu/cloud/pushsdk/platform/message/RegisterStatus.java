/* Stand-in for the Meizu push SDK's RegisterStatus (not served): a registration result with the
 * push id it was given. */
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {

    private final String pushId;

    public RegisterStatus(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
