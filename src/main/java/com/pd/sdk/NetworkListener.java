/*
 * Binder interface for a network listener, with a Stub that receives calls and a Proxy that sends
 * them. Each Proxy method writes the interface token and its arguments into a pooled Parcel, calls
 * transact synchronously with the method's code, then reads back any remote exception and the
 * return value. Stub.onTransact reverses this: it checks the token, reads the arguments in the
 * same order, calls the implementation, and writes a no-exception marker followed by the result. A
 * nullable parcelable argument travels as an int flag, 1 followed by its body or 0 alone.
 * asInterface chooses between the local object and a Proxy.
 */
package com.pd.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableInputStream;

public interface NetworkListener extends IInterface {
    public static abstract class Stub extends Binder implements NetworkListener {
        /**
         * Interface token written by every Proxy call, checked by enforceInterface and returned
         * for INTERFACE_TRANSACTION. Both processes must use the same string.
         */
        private static final String DESCRIPTOR = "anetwork.channel.aidl.ParcelableNetworkListener";
        /**
         * Each transaction code names one method across the binder; both sides must map each code
         * to the same method.
         */
        public static final int TRANSACTION_getState = 5;
        public static final int TRANSACTION_onFinished = 2;
        public static final int TRANSACTION_onHeader = 3;
        public static final int TRANSACTION_onProgress = 1;
        public static final int TRANSACTION_setInputStream = 4;

        public static class Proxy implements NetworkListener {
            /**
             * Binder of the other side; every call goes through its transact.
             */
            private IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public byte getState() throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, also when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getState, data, reply, 0);
                    // Rethrows an exception the Stub side reported, before the state byte is read.
                    reply.readException();
                    return reply.readByte();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFinished(DefaultFinishEvent defaultFinishEvent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (defaultFinishEvent != null) {
                        // The flag tells onTransact whether to run DefaultFinishEvent.CREATOR or
                        // pass null.
                        data.writeInt(1);
                        defaultFinishEvent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_onFinished, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean onHeader(int statusCode, ParcelableHeader parcelableHeader) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The status code is written before the header flag, matching the read order
                    // in onTransact.
                    data.writeInt(statusCode);
                    if (parcelableHeader != null) {
                        data.writeInt(1);
                        parcelableHeader.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_onHeader, data, reply, 0);
                    reply.readException();
                    // The Stub writes 1 or 0; any non-zero value counts as true.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProgress(DefaultProgressEvent defaultProgressEvent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (defaultProgressEvent != null) {
                        data.writeInt(1);
                        defaultProgressEvent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_onProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setInputStream(ParcelableInputStream inputStream) throws RemoteException {
                IBinder iBinder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null stream is sent as a null binder; the receiving side passes that
                    // binder to ParcelableInputStream.Stub.asInterface.
                    if (inputStream != null) {
                        iBinder = inputStream.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    this.remote.transact(TRANSACTION_setInputStream, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in asInterface
            // finds it and in-process callers skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local object implementing this interface is returned as is;
         * anything else is wrapped in a Proxy that parcels each call.
         */
        public static NetworkListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check makes a binder registered under this descriptor with an
            // unrelated interface get a Proxy instead of a failing cast.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof NetworkListener)) ? new Proxy(iBinder) : (NetworkListener) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so it returns this.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result = false;
            ParcelableHeader parcelableHeader = null;
            DefaultProgressEvent defaultProgressEvent = null;
            DefaultFinishEvent defaultFinishEvent = null;
            switch (code) {
                case TRANSACTION_onProgress:
                    // Throws SecurityException when the token is not DESCRIPTOR, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        defaultProgressEvent = DefaultProgressEvent.CREATOR.createFromParcel(data);
                    }
                    onProgress(defaultProgressEvent);
                    // Written after the call returns, so an exception thrown by onProgress skips
                    // it.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFinished:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        defaultFinishEvent = DefaultFinishEvent.CREATOR.createFromParcel(data);
                    }
                    onFinished(defaultFinishEvent);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onHeader:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the status and then the flag, in the order Proxy.onHeader writes them.
                    int statusCode = data.readInt();
                    if (data.readInt() != 0) {
                        parcelableHeader = ParcelableHeader.CREATOR.createFromParcel(data);
                    }
                    result = onHeader(statusCode, parcelableHeader);
                    reply.writeNoException();
                    // The boolean follows the no-exception marker because Proxy reads it only
                    // after readException.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case TRANSACTION_setInputStream:
                    data.enforceInterface(DESCRIPTOR);
                    // The received binder, possibly null, is turned into a stream object before
                    // setInputStream runs.
                    setInputStream(ParcelableInputStream.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getState:
                    data.enforceInterface(DESCRIPTOR);
                    byte state = getState();
                    reply.writeNoException();
                    // The state byte follows the no-exception marker, matching Proxy.getState.
                    reply.writeByte(state);
                    return true;
                // Answers the descriptor query without checking a token.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    byte getState() throws RemoteException;

    void onFinished(DefaultFinishEvent defaultFinishEvent) throws RemoteException;

    /**
     * The boolean result travels back to a remote caller as an int.
     */
    boolean onHeader(int statusCode, ParcelableHeader parcelableHeader) throws RemoteException;

    void onProgress(DefaultProgressEvent defaultProgressEvent) throws RemoteException;

    void setInputStream(ParcelableInputStream inputStream) throws RemoteException;
}
