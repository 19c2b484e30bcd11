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

/**
 * Binder contract for network callbacks; the proxy and onTransact must keep the same transaction
 * codes and the same parcel layout, or calls across processes read the wrong fields.
 */
public interface NetworkListener extends IInterface {
    public static abstract class Stub extends Binder implements NetworkListener {
        /**
         * The descriptor is written and enforced on every call; both sides must use this exact
         * string or enforceInterface rejects the transaction.
         */
        private static final String DESCRIPTOR = "anetwork.channel.aidl.ParcelableNetworkListener";
        /**
         * Transaction codes are wire values shared with the remote side; renumbering any of them
         * breaks peers that still send the old codes.
         */
        public static final int TRANSACTION_getState = 5;
        public static final int TRANSACTION_onFinished = 2;
        public static final int TRANSACTION_onHeader = 3;
        public static final int TRANSACTION_onProgress = 1;
        public static final int TRANSACTION_setInputStream = 4;

        public static class Proxy implements NetworkListener {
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
                // The request and reply parcels are recycled in finally so they return to the pool
                // even when transact or readException throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(5, obtain, obtain2, 0);
                    // readException must come before reading the result, because a remote failure
                    // is written ahead of any return value.
                    obtain2.readException();
                    byte readByte = obtain2.readByte();
                    return readByte;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onFinished(DefaultFinishEvent defaultFinishEvent) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A nullable parcelable goes out as a 0/1 presence flag followed by its
                    // fields; onTransact reads the same flag before deciding whether to unparcel.
                    if (defaultFinishEvent != null) {
                        obtain.writeInt(1);
                        defaultFinishEvent.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean onHeader(int i, ParcelableHeader parcelableHeader) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The header code is written before the presence flag, and case 3 reads them
                    // in that order.
                    obtain.writeInt(i);
                    if (parcelableHeader != null) {
                        obtain.writeInt(1);
                        parcelableHeader.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    // The boolean reply travels as an int; any nonzero value means true.
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onProgress(DefaultProgressEvent defaultProgressEvent) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (defaultProgressEvent != null) {
                        obtain.writeInt(1);
                        defaultProgressEvent.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void setInputStream(ParcelableInputStream inputStream2) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null stream is sent as a null binder; the receiving side passes that
                    // binder to ParcelableInputStream.Stub.asInterface.
                    if (inputStream2 != null) {
                        iBinder = inputStream2.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(4, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public Stub() {
            // Registering this object under the descriptor lets asInterface in the same process
            // return it directly instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one is attached under the
         * descriptor, and a Proxy otherwise.
         */
        public static NetworkListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof NetworkListener)) ? new Proxy(iBinder) : (NetworkListener) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case enforces the interface token before reading arguments, and writes no-exception
         * ahead of any result so the proxy's readException succeeds.
         */
        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            boolean z = false;
            ParcelableHeader parcelableHeader = null;
            DefaultProgressEvent defaultProgressEvent = null;
            DefaultFinishEvent defaultFinishEvent = null;
            switch (i) {
                case 1:
                    parcel.enforceInterface(DESCRIPTOR);
                    if (parcel.readInt() != 0) {
                        defaultProgressEvent = DefaultProgressEvent.CREATOR.createFromParcel(parcel);
                    }
                    onProgress(defaultProgressEvent);
                    parcel2.writeNoException();
                    return true;
                case 2:
                    parcel.enforceInterface(DESCRIPTOR);
                    if (parcel.readInt() != 0) {
                        defaultFinishEvent = DefaultFinishEvent.CREATOR.createFromParcel(parcel);
                    }
                    onFinished(defaultFinishEvent);
                    parcel2.writeNoException();
                    return true;
                case 3:
                    parcel.enforceInterface(DESCRIPTOR);
                    int readInt = parcel.readInt();
                    if (parcel.readInt() != 0) {
                        parcelableHeader = ParcelableHeader.CREATOR.createFromParcel(parcel);
                    }
                    z = onHeader(readInt, parcelableHeader);
                    parcel2.writeNoException();
                    parcel2.writeInt(z ? 1 : 0);
                    return true;
                case 4:
                    parcel.enforceInterface(DESCRIPTOR);
                    setInputStream(ParcelableInputStream.Stub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    return true;
                case 5:
                    parcel.enforceInterface(DESCRIPTOR);
                    byte state = getState();
                    parcel2.writeNoException();
                    parcel2.writeByte(state);
                    return true;
                // IBinder.INTERFACE_TRANSACTION
                case 1598968902:
                    // Answers the interface-descriptor query without enforcing a token, as the
                    // framework expects.
                    parcel2.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder so framework-defined transactions still work.
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }
    }

    byte getState() throws RemoteException;

    void onFinished(DefaultFinishEvent defaultFinishEvent) throws RemoteException;

    boolean onHeader(int i, ParcelableHeader parcelableHeader) throws RemoteException;

    void onProgress(DefaultProgressEvent defaultProgressEvent) throws RemoteException;

    void setInputStream(ParcelableInputStream inputStream2) throws RemoteException;
}
