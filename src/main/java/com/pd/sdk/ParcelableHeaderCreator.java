/*
 * A Parcelable creator for ParcelableHeader that hands reading to ParcelableHeader.CREATOR and
 * builds typed arrays, with the raw Creator methods forwarding to these typed helpers.
 */
package com.pd.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.ParcelableHeader;

public final class ParcelableHeaderCreator implements Parcelable.Creator {
    public ParcelableHeader createTypedFromParcel(Parcel parcel) {
        return ParcelableHeader.CREATOR.createFromParcel(parcel);
    }

    public ParcelableHeader[] newTypedArray(int size) {
        return new ParcelableHeader[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createTypedFromParcel(parcel);
    }

    /**
     * The returned array really is a ParcelableHeader[] with every slot null; a negative size
     * throws NegativeArraySizeException.
     */
    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }
}
