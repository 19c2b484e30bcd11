/*
 * Carries ParcelableRequest objects to a network implementation in another process and brings back
 * its responses or handles. For each method the Proxy writes the interface token, a presence int
 * and the request, plus a listener binder for the callback variant. The Stub reads them in that
 * order, calls the implementation, and writes either a parcelled NetworkResponse or a binder for
 * the returned Connection or ParcelableFuture. A null request crosses as a single int 0 and
 * reaches the implementation as null.
 */
package com.pd.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableRequest;

/**
 * Binder interface for running requests in another process. send waits for a full response,
 * asyncSend returns a future, and asyncSendWithCallback reports through a listener and returns a cancellable
 * task.
 */
public interface RemoteNetworkService extends IInterface {
    NetworkResponse send(ParcelableRequest request) throws RemoteException;

    Connection asyncSend(ParcelableRequest request) throws RemoteException;

    ParcelableFuture asyncSendWithCallback(ParcelableRequest request, NetworkListener listener) throws RemoteException;

    /**
     * Base for the serving side: a subclass implements the three methods, and its binder is what
     * RemoteNetworkGetter sends across.
     */
    abstract class RemoteNetworkStub extends Binder implements RemoteNetworkService {
        /**
         * Interface token checked by enforceInterface on every call and returned for
         * INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "anetwork.channel.aidl.RemoteNetwork";
        /**
         * Codes do not follow method order: asyncSendWithCallback is 2 and asyncSend is 3. Both sides must
         * agree, so renumbering breaks existing peers.
         */
        public static final int TRANSACTION_send = 1;
        public static final int TRANSACTION_asyncSend = 3;
        public static final int TRANSACTION_asyncSendWithCallback = 2;

        public RemoteNetworkStub() {
            attachInterface(this, "anetwork.channel.aidl.RemoteNetwork");
        }

        /**
         * A null binder gives null, a binder in this process yields the Stub itself with no
         * marshalling, and anything else gets a Proxy.
         */
        public static RemoteNetworkService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("anetwork.channel.aidl.RemoteNetwork");
            if ((localInterface != null) && ((localInterface instanceof RemoteNetworkService))) {
                return (RemoteNetworkService) localInterface;
            }
            return new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Unknown codes go to Binder's default handling in the default branch.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                case TRANSACTION_asyncSend: {
                    data.enforceInterface("anetwork.channel.aidl.RemoteNetwork");
                    // Presence flag: nonzero means a ParcelableRequest follows, and 0 means the
                    // request is null and nothing follows.
                    ParcelableRequest request = data.readInt() != 0 ? ParcelableRequest.CREATOR.createFromParcel(data) : null;
                    Connection future = asyncSend(request);
                    reply.writeNoException();
                    // Returned objects cross as binders, not as parcelled data, and null crosses
                    // as a null binder.
                    reply.writeStrongBinder(future != null ? future.asBinder() : null);
                    return true;
                }
                case TRANSACTION_asyncSendWithCallback: {
                    data.enforceInterface("anetwork.channel.aidl.RemoteNetwork");
                    ParcelableRequest request = data.readInt() != 0 ? ParcelableRequest.CREATOR.createFromParcel(data) : null;
                    // The listener binder is read after the request, matching the Proxy's write
                    // order; swapping the two would misparse the parcel.
                    ParcelableFuture task = asyncSendWithCallback(request, NetworkListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeStrongBinder(task != null ? task.asBinder() : null);
                    return true;
                }
                case TRANSACTION_send: {
                    data.enforceInterface("anetwork.channel.aidl.RemoteNetwork");
                    ParcelableRequest request = data.readInt() != 0 ? ParcelableRequest.CREATOR.createFromParcel(data) : null;
                    // Unlike the two async cases, the whole response is parcelled into the reply,
                    // so the caller gets data rather than a handle.
                    NetworkResponse response = send(request);
                    reply.writeNoException();
                    // Mirrors the request encoding: int 1 then the response, or int 0 for null.
                    // Proxy.send reads it back the same way.
                    if (response != null) {
                        reply.writeInt(1);
                        // The flag marks the response as a return value.
                        response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("anetwork.channel.aidl.RemoteNetwork");
                    return true;
            }
        }

        public static class Proxy
                implements RemoteNetworkService {
            private IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * The transact call still blocks, but only until the serving side returns a Connection
             * binder; the response itself is not in the reply.
             */
            public Connection asyncSend(ParcelableRequest request)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("anetwork.channel.aidl.RemoteNetwork");
                    if (request != null) {
                        data.writeInt(1);
                        // Flags 0 marks an ordinary argument write, unlike the return-value flag
                        // the Stub uses for responses.
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(RemoteNetworkStub.TRANSACTION_asyncSend, data, reply, 0);
                    reply.readException();
                    return Connection.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public NetworkResponse send(ParcelableRequest request)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("anetwork.channel.aidl.RemoteNetwork");
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Blocks until the serving side has produced the full NetworkResponse and
                    // written it into the reply.
                    this.remote.transact(RemoteNetworkStub.TRANSACTION_send, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        return NetworkResponse.CREATOR.createFromParcel(reply);
                    }
                    // A zero flag means the implementation returned null, and nothing more is
                    // read.
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public ParcelableFuture asyncSendWithCallback(ParcelableRequest request, NetworkListener listener)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("anetwork.channel.aidl.RemoteNetwork");
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null listener is sent as a null binder, and the Stub hands it to
                    // NetworkListener.Stub.asInterface as it is.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(RemoteNetworkStub.TRANSACTION_asyncSendWithCallback, data, reply, 0);
                    reply.readException();
                    // Converts the binder the Stub wrote for the returned task back into a
                    // ParcelableFuture.
                    return ParcelableFuture.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    // The parcels are recycled in finally, so a RemoteException from transact does
                    // not leak them.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
