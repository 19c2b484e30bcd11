/*
 * Defines a Binder IPC contract whose one call hands a Bundle to a service. Clients wrap the
 * service's IBinder with asInterface and call the Proxy, which writes the interface token, a
 * presence flag and the bundle into a Parcel. The stub's onTransact checks the token, rebuilds the
 * bundle and calls sendBundle. Both sides must share the descriptor and the transaction code.
 */
package com.pd.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface McsSdkService extends IInterface {
    void sendBundle(Bundle bundle) throws RemoteException;

    abstract class McsSdkServiceStub extends Binder implements McsSdkService {
        private static final String DESCRIPTOR = "com.mcs.aidl.IMcsSdkService";
        public static final int TRANSACTION_sendBundle = 1;

        public static McsSdkService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // Callers in the same process get the stub object itself, so their calls skip
            // marshalling; any other binder is wrapped in a Proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof McsSdkService)) ? new Proxy(iBinder) : (McsSdkService) queryLocalInterface;
        }

        public McsSdkServiceStub() {
            // Registers this object under the descriptor so that queryLocalInterface finds it in
            // asInterface.
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_sendBundle) {
                data.enforceInterface(DESCRIPTOR);
                // The leading int mirrors the proxy's presence flag: nonzero means a bundle
                // follows, and zero delivers null.
                sendBundle(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                // Codes this stub does not know go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements McsSdkService {

            /**
             * Shared fallback used when transact returns false; it can be set only once, through
             * setDefaultImpl.
             */
            public static McsSdkService defaultImpl;

            private IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void sendBundle(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // If the remote side handled the call or no fallback is set, any exception it
                    // reported is rethrown here; otherwise the fallback receives the bundle.
                    if (this.remote.transact(TRANSACTION_sendBundle, data, reply, 0) || McsSdkServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        McsSdkServiceStub.getDefaultImpl().sendBundle(bundle);
                    }
                } finally {
                    // Both parcels are recycled even when marshalling or the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public IBinder asBinder() {
                return this.remote;
            }
        }

        public static McsSdkService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        public static boolean setDefaultImpl(McsSdkService mcsSdkService) {
            // Only the first non-null implementation is kept; later calls and null arguments
            // return false.
            if (Proxy.defaultImpl != null || mcsSdkService == null) {
                return false;
            }
            Proxy.defaultImpl = mcsSdkService;
            return true;
        }
    }

    /**
     * Implementation that drops every bundle and has no binder, so asBinder returns null.
     */
    class NoOpMcsSdkService implements McsSdkService {
        public void sendBundle(Bundle bundle){

        }
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
