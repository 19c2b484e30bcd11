/*
 * Adapts DefaultFinishEvent.CREATOR to the raw Parcelable.Creator interface. The untyped overrides
 * forward to typed helpers, which hand unparcelling to that creator and allocate arrays of the
 * event type.
 */
package com.pd.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.DefaultFinishEvent;

/**
 * Parcelable creator that builds DefaultFinishEvent instances through DefaultFinishEvent.CREATOR.
 */
public final class FinishEventCreator implements Parcelable.Creator {
    public DefaultFinishEvent createEvent(Parcel parcel) {
        return DefaultFinishEvent.CREATOR.createFromParcel(parcel);
    }

    public DefaultFinishEvent[] newEventArray(int size) {
        return new DefaultFinishEvent[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createEvent(parcel);
    }

    /**
     * The array's runtime type is DefaultFinishEvent[], so a caller may cast the returned Object[]
     * to that type.
     */
    @Override
    public Object[] newArray(int size) {
        return newEventArray(size);
    }
}
