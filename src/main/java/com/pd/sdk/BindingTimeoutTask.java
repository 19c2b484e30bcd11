/*
 * When run, sets RemoteGetter.binding back to false if it is still true and logs a binding-timeout
 * error; otherwise it does nothing.
 */
package com.pd.sdk;

import anet.channel.util.ALog;

public final class BindingTimeoutTask implements Runnable {
    @Override
    public void run() {
        if (RemoteGetter.binding) {
            RemoteGetter.binding = false;
            ALog.e("anet.RemoteGetter", "binding service timeout. reset status!", null);
        }
    }
}
