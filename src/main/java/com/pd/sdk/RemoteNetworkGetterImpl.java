package com.pd.sdk;

import android.os.RemoteException;

import anetwork.channel.aidl.NetworkService;

public class RemoteNetworkGetterImpl extends RemoteNetworkGetter.Stub {
    public final NetworkService service;

    public RemoteNetworkGetterImpl(NetworkService service) {
        this.service = service;
    }

    public RemoteNetworkService getRemoteNetwork(int type) throws RemoteException {
        // Type 1 selects one accessor; every other value, including unknown ones, falls through to
        // the other.
        if (type == 1) {
            return NetworkService.OooO00o(this.service);
        }
        return NetworkService.OooO0O0(this.service);
    }
}
