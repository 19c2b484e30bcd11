package com.pd.sdk;

/**
 * vivo push (type 9).
 */
public class VivoPushHandler extends PushHandler {

    public VivoPushHandler() {
        // Type 9 lies in the 5 to 10 range VendorPushManager scans.
        super(9);
    }
}
