/*
 * A Parcelable creator for NetworkResponse that reads each object with
 * NetworkResponse.readFromParcel and builds typed arrays; the untyped Creator methods just forward
 * to the typed helpers.
 */
package com.pd.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.NetworkResponse;

public final class NetworkResponseCreator implements Parcelable.Creator {
    public NetworkResponse createTypedFromParcel(Parcel parcel) {
        return NetworkResponse.readFromParcel(parcel);
    }

    public NetworkResponse[] newTypedArray(int size) {
        return new NetworkResponse[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createTypedFromParcel(parcel);
    }

    /**
     * The returned array really is a NetworkResponse[], so callers can cast it to that type; its
     * slots start as null.
     */
    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }
}
