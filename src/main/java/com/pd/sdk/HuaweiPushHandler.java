/*
 * The push handler differs from PushHandler only in the constant type its constructor passes.
 */
package com.pd.sdk;

/**
 * Huawei push (type 6).
 */
public class HuaweiPushHandler extends PushHandler {

    public HuaweiPushHandler() {
        super(6);
    }
}
