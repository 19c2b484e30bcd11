/*
 * Adapts a local NetworkListenerHolder to the NetworkListener.Stub binder interface, passing
 * header, progress, finish and stream events only to the callback interfaces the holder
 * implements. The constructor records those interfaces as bits in callbackFlags, which getState
 * reports and each incoming event checks. Accepted events go through postCallback, which either
 * runs dispatchCallback at once or posts a DispatchTask to the Handler. A finish ends the
 * wrapper's use: listener, context and handler are cleared, either right away or by the finish
 * callback when it runs.
 */
package com.pd.sdk;

import android.os.Handler;
import android.os.RemoteException;

import anet.channel.util.ALog;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableInputStream;

public class ParcelableListenerWrapper extends NetworkListener.Stub {
    private static final String TAG = "anet.ParcelableNetworkListenerWrapper";
    /**
     * Each mask is also the kind code given to dispatchCallback, so every event type has one bit
     * in callbackFlags and one matching kind.
     */
    private final static byte FINISH_MASK = 0x0001;
    private final static byte PRO_MASK = 0X0002;
    private final static byte CODE_MASK = 0X0004;
    private final static byte STREAM_MASK = 0X0008;
    /**
     * Set only in the constructor; it stays 0 for a null holder, so every event is then ignored.
     */
    private byte callbackFlags = 0;
    /**
     * A null handler makes callbacks run on the thread that delivered the event.
     */
    private Handler handler;
    private Object userContext;
    private NetworkListenerHolder listener;

    public ParcelableListenerWrapper(NetworkListenerHolder networkListenerHolder, Handler handler, Object userContext) {
        this.listener = networkListenerHolder;
        if (networkListenerHolder != null) {
            // The checks use the holder's runtime class, so a holder with several interfaces gets
            // several bits; finish plus progress gives 0x03.
            if (NetworkCallbacks.FinishListener.class.isAssignableFrom(networkListenerHolder.getClass())) {
                this.callbackFlags = (byte) (this.callbackFlags | FINISH_MASK);
            }
            if (NetworkCallbacks.ProgressListener.class.isAssignableFrom(networkListenerHolder.getClass())) {
                this.callbackFlags = (byte) (this.callbackFlags | PRO_MASK);
            }
            if (NetworkCallbacks.HeaderListener.class.isAssignableFrom(networkListenerHolder.getClass())) {
                this.callbackFlags = (byte) (this.callbackFlags | CODE_MASK);
            }
            if (NetworkCallbacks.InputStreamListener.class.isAssignableFrom(networkListenerHolder.getClass())) {
                this.callbackFlags = (byte) (this.callbackFlags | STREAM_MASK);
            }
        }
        this.handler = handler;
        this.userContext = userContext;
    }

    /**
     * Lets DispatchTask reach the private dispatchCallback.
     */
    public static void dispatch(ParcelableListenerWrapper parcelableListenerWrapper, byte kind, Object payload) {
        parcelableListenerWrapper.dispatchCallback(kind, payload);
    }

    /**
     * Without a Handler the listener runs before this returns; with one, the event is queued and
     * runs later on the Handler's thread.
     */
    private void postCallback(byte kind, Object payload) {
        Handler handler = this.handler;
        if (handler == null) {
            dispatchCallback(kind, payload);
        } else {
            handler.post(new DispatchTask(this, kind, payload));
        }
    }

    /**
     * Any exception, such as a ClassCastException from a payload of the wrong type or a
     * NullPointerException once the listener is cleared, is caught and only logged.
     */
    private void dispatchCallback(byte kind, Object payload) {
        try {
            if (kind == CODE_MASK) {
                ParcelableHeader parcelableHeader = (ParcelableHeader) payload;
                ((NetworkCallbacks.HeaderListener) this.listener).onHeaders(parcelableHeader.getResponseCode(), parcelableHeader.getHeader(), this.userContext);
                if (ALog.isPrintLog(1)) {
                    ALog.d(TAG, "[onResponseCode]" + parcelableHeader, null);
                }
            } else if (kind == PRO_MASK) {
                DefaultProgressEvent defaultProgressEvent = (DefaultProgressEvent) payload;
                // A null progress event still reaches the listener; only setContext is skipped.
                if (defaultProgressEvent != null) {
                    defaultProgressEvent.setContext(this.userContext);
                }
                ((NetworkCallbacks.ProgressListener) this.listener).onDataReceived(defaultProgressEvent, this.userContext);
                if (ALog.isPrintLog(1)) {
                    ALog.d(TAG, "[onDataReceived]" + defaultProgressEvent, null);
                }
            } else if (kind == FINISH_MASK) {
                DefaultFinishEvent defaultFinishEvent = (DefaultFinishEvent) payload;
                if (defaultFinishEvent != null) {
                    defaultFinishEvent.setContext(this.userContext);
                }
                ((NetworkCallbacks.FinishListener) this.listener).onFinished(NetworkResult.of(defaultFinishEvent), this.userContext);
                // Dropping these references after the finish callback means any event that runs
                // later hits a null listener and ends in the catch below.
                this.listener = null;
                this.userContext = null;
                this.handler = null;
                if (ALog.isPrintLog(1)) {
                    ALog.d(TAG, "[onFinished]" + defaultFinishEvent, null);
                }
            } else if (kind == STREAM_MASK) {
                ParcelableInputStream inputStream = (ParcelableInputStream) payload;
                ((NetworkCallbacks.InputStreamListener) this.listener).onInputStreamReceived(inputStream, this.userContext);
                if (ALog.isPrintLog(1)) {
                    ALog.d(TAG, "[onInputStreamReceived]", null);
                }
            }
        } catch (Exception e) {
            ALog.e(TAG, "dispatchCallback error", null);
        }
    }

    @Override
    public boolean onHeader(int code, ParcelableHeader parcelableHeader) throws RemoteException {
        // The code argument is not used; the listener gets the response code from
        // parcelableHeader. The method returns false in both branches.
        if ((this.callbackFlags & CODE_MASK) == 0) {
            return false;
        }
        postCallback(CODE_MASK, parcelableHeader);
        return false;
    }

    @Override
    public void onFinished(DefaultFinishEvent defaultFinishEvent) throws RemoteException {
        // Without a FinishListener no finish callback will clear the references, so they are
        // dropped here.
        if ((this.callbackFlags & FINISH_MASK) == 0) {
            this.listener = null;
            this.userContext = null;
            this.handler = null;
            return;
        }
        // A posted finish reads listener and context only when it runs, so it clears them itself.
        postCallback(FINISH_MASK, defaultFinishEvent);
        // Without a handler, dispatchCallback has already run and cleared the fields, so the lines
        // below only repeat that.
        if (this.handler != null) {
            return;
        }
        this.listener = null;
        this.userContext = null;
        this.handler = null;
    }

    @Override
    public void setInputStream(ParcelableInputStream inputStream) throws RemoteException {
        // Streams are dropped when the holder does not implement InputStreamListener.
        if ((this.callbackFlags & STREAM_MASK) == 0) {
            return;
        }
        postCallback(STREAM_MASK, inputStream);
    }

    @Override
    public byte getState() throws RemoteException {
        // The value is the bit set of implemented callbacks; header plus stream listeners give
        // 0x0C.
        return this.callbackFlags;
    }

    @Override
    public void onProgress(DefaultProgressEvent defaultProgressEvent) throws RemoteException {
        if ((this.callbackFlags & PRO_MASK) == 0) {
            return;
        }
        postCallback(PRO_MASK, defaultProgressEvent);
    }

    /**
     * Returns null once a finish has been handled.
     */
    public NetworkListenerHolder getListener() {
        return this.listener;
    }
}
