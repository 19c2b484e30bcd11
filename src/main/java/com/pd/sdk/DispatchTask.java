/*
 * A Runnable that ParcelableListenerWrapper posts to its Handler. It holds one callback kind and
 * its payload, and when run it passes them back to that same wrapper through the static dispatch
 * method.
 */
package com.pd.sdk;

public class DispatchTask implements Runnable {
    public final ParcelableListenerWrapper wrapper;
    public final byte callbackType;
    public final Object payload;

    public DispatchTask(ParcelableListenerWrapper wrapper, byte callbackType, Object payload) {
        this.wrapper = wrapper;
        this.callbackType = callbackType;
        this.payload = payload;
    }

    @Override
    public void run() {
        ParcelableListenerWrapper.dispatch(wrapper, callbackType, payload);
    }
}
