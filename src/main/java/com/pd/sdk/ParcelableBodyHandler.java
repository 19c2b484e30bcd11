/*
 * Binder contract that lets another process pull body bytes from a handler: read fills a buffer
 * and returns a count, and isEmpty returns a flag. Stub runs beside the concrete handler and turns
 * each incoming transaction into a call on it. Proxy runs in the caller, writes the arguments into
 * a Parcel, blocks on transact and decodes the reply. Both sides must use the same descriptor, the
 * same codes and the same field order.
 */
package com.pd.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ParcelableBodyHandler
        extends IInterface {

    public abstract int read(byte[] buffer)
            throws RemoteException;

    public abstract boolean isEmpty()
            throws RemoteException;

    public static abstract class Stub extends Binder
            implements ParcelableBodyHandler {
        /**
         * Interface token: writeInterfaceToken on the Proxy side and enforceInterface in
         * onTransact must agree on it, or the call is rejected.
         */
        private static final String DESCRIPTOR = "anetwork.channel.aidl.ParcelableBodyHandler";
        public static final int TRANSACTION_read = 1;
        public static final int TRANSACTION_isEmpty = 2;

        public Stub() {
            attachInterface(this, "anetwork.channel.aidl.ParcelableBodyHandler");
        }

        /**
         * A null binder gives null, a binder living in this process returns the Stub itself so
         * calls skip marshalling, and a remote binder is wrapped in a Proxy.
         */
        public static ParcelableBodyHandler asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("anetwork.channel.aidl.ParcelableBodyHandler");
            if ((localInterface != null) && ((localInterface instanceof ParcelableBodyHandler))) {
                return (ParcelableBodyHandler) localInterface;
            }
            return new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Case order does not matter here, because dispatch is by code.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                case TRANSACTION_isEmpty: {
                    data.enforceInterface("anetwork.channel.aidl.ParcelableBodyHandler");
                    boolean empty = isEmpty();
                    reply.writeNoException();
                    // Booleans cross as ints, 1 for true and 0 for false, and Proxy.isEmpty treats
                    // any nonzero value as true.
                    reply.writeInt(empty ? 1 : 0);
                    return true;
                }
                case TRANSACTION_read: {
                    data.enforceInterface("anetwork.channel.aidl.ParcelableBodyHandler");
                    // The handler fills a fresh copy of the caller's array, not the caller's own
                    // array, so only the reply carries the bytes back.
                    byte[] buffer = data.createByteArray();
                    int count = read(buffer);
                    reply.writeNoException();
                    // The reply order is count and then buffer; Proxy.read reads them in this
                    // same order.
                    reply.writeInt(count);
                    // The whole array is written back whatever count is: a 4096-byte buffer with
                    // count 10 still sends 4096 bytes each way.
                    reply.writeByteArray(buffer);
                    return true;
                }
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("anetwork.channel.aidl.ParcelableBodyHandler");
                    return true;
            }
        }

        public static class Proxy
                implements ParcelableBodyHandler {
            private IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public int read(byte[] buffer)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("anetwork.channel.aidl.ParcelableBodyHandler");
                    data.writeByteArray(buffer);
                    // Flags 0 makes this a blocking two-way call that waits for the reply.
                    this.remote.transact(Stub.TRANSACTION_read, data, reply, 0);
                    reply.readException();
                    int count = reply.readInt();
                    // Copies the returned bytes into the caller's buffer, so the reply's array
                    // must be the same length as buffer.
                    reply.readByteArray(buffer);
                    return count;
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isEmpty()
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("anetwork.channel.aidl.ParcelableBodyHandler");
                    this.remote.transact(Stub.TRANSACTION_isEmpty, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
