/*
 * Recreates ParcelableRequest objects from a Parcel for Android IPC. createFromParcel delegates to
 * ParcelableRequest.readFromParcel. newArray returns a ParcelableRequest[] even though its
 * signature says Object[].
 */
package com.pd.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.ParcelableRequest;

public final class ParcelableRequestCreator implements Parcelable.Creator {
   public ParcelableRequest readRequest(Parcel parcel) {
      return ParcelableRequest.readFromParcel(parcel);
   }

   public ParcelableRequest[] newRequestArray(int count) {
      return new ParcelableRequest[count];
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return readRequest(parcel);
   }

   @Override
   public Object[] newArray(int size) {
      return newRequestArray(size);
   }
}
