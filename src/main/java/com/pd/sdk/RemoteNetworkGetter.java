/*
 * Lets a client in another process obtain a RemoteNetworkService by an int type. The caller sends
 * the type, the serving side answers with the service's binder, and the caller turns that binder
 * back into an interface. Types are not checked here, and what each value selects is left to the
 * Stub's implementation.
 */
package com.pd.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface that hands out RemoteNetworkService instances by type; Stub serves calls and
 * Proxy makes them across processes.
 */
public interface RemoteNetworkGetter
        extends IInterface {

    public abstract RemoteNetworkService getRemoteNetwork(int type)
            throws RemoteException;

    public static abstract class Stub extends Binder
            implements RemoteNetworkGetter {
        /**
         * Must match on both sides, and is also the reply to INTERFACE_TRANSACTION queries.
         */
        private static final String DESCRIPTOR = "anetwork.channel.aidl.IRemoteNetworkGetter";
        public static final int TRANSACTION_getRemoteNetwork = 1;

        public Stub() {
            attachInterface(this, "anetwork.channel.aidl.IRemoteNetworkGetter");
        }

        /**
         * Returns null for a null binder, the local Stub when the binder lives in this process,
         * and a Proxy otherwise.
         */
        public static RemoteNetworkGetter asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("anetwork.channel.aidl.IRemoteNetworkGetter");
            if ((localInterface != null) && ((localInterface instanceof RemoteNetworkGetter))) {
                return (RemoteNetworkGetter) localInterface;
            }
            return new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Arrow cases do not fall through, so each case returns on its own.
                case TRANSACTION_getRemoteNetwork -> {
                    data.enforceInterface("anetwork.channel.aidl.IRemoteNetworkGetter");
                    RemoteNetworkService network = getRemoteNetwork(data.readInt());
                    reply.writeNoException();
                    // A null service crosses as a null binder, and the Proxy's
                    // RemoteNetworkStub.asInterface turns it back into null.
                    reply.writeStrongBinder(network != null ? network.asBinder() : null);
                    return true;
                }
                case IBinder.INTERFACE_TRANSACTION -> {
                    reply.writeString("anetwork.channel.aidl.IRemoteNetworkGetter");
                    return true;
                }
                default -> {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy
                implements RemoteNetworkGetter {
            private IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public RemoteNetworkService getRemoteNetwork(int type)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("anetwork.channel.aidl.IRemoteNetworkGetter");
                    data.writeInt(type);
                    // Blocks until the serving process replies; readException then rethrows an
                    // exception that the serving side reported in place of a result.
                    this.remote.transact(Stub.TRANSACTION_getRemoteNetwork, data, reply, 0);
                    reply.readException();
                    // A service in this process comes back as the object itself, and a remote one
                    // comes back as a RemoteNetworkService Proxy.
                    return RemoteNetworkService.RemoteNetworkStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
