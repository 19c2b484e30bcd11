package com.pd.sdk;

import android.os.RemoteException;

import anetwork.channel.aidl.NetworkService;

public class RemoteNetworkGetterImpl extends RemoteNetworkGetter.Stub {
    public final NetworkService service;

    public RemoteNetworkGetterImpl(NetworkService service) {
        this.service = service;
    }

    public RemoteNetworkService getRemoteNetwork(int type) throws RemoteException {
        // Type 1 (TYPE_DGRD, the base delegate's default) gets a degradable delegate; every other
        // value, including unknown ones, falls through to the HTTP one.
        if (type == NetworkDelegate.TYPE_DGRD) {
            return new NetworkDelegate(this.service) {};
        }
        return new HttpNetworkDelegate(this.service);
    }
}
