/*
 * A Parcelable creator for DefaultProgressEvent that reads each event with
 * DefaultProgressEvent.readFromParcel and builds typed arrays, with the untyped Creator methods
 * forwarding to the typed ones.
 */
package com.pd.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.DefaultProgressEvent;

public final class ProgressEventCreator implements Parcelable.Creator {
    public DefaultProgressEvent createTypedFromParcel(Parcel parcel) {
        return DefaultProgressEvent.readFromParcel(parcel);
    }

    public DefaultProgressEvent[] newTypedArray(int size) {
        return new DefaultProgressEvent[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createTypedFromParcel(parcel);
    }

    /**
     * The returned array really is a DefaultProgressEvent[] whose slots start as null, so a cast
     * to that type succeeds.
     */
    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }
}
