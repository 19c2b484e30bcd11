/* Stand-in for the OPPO push SDK's SptDataMessage (not served): a data message with the content it
 * was given. */
package com.coloros.mcssdk.mode;

public class SptDataMessage {

    private final String content;

    public SptDataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
