/*
 * Reads a parcelable array from a Bundle and returns it typed as Bundle[]; when the stored array's
 * runtime type is only Parcelable[], a Bundle[] copy is made and written back under the same key
 * so later reads skip the copy.
 */
package com.pd.sdk;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.Arrays;

public class BundleUtils {

    /**
     * 获取 Bundle[]
     */
    public static Bundle[] getBundleArray(Bundle bundle,String key){
        Parcelable[] parcelables = bundle.getParcelableArray(key);
        if (!(parcelables instanceof Bundle[]) &&
                parcelables != null) {
            parcelables = Arrays.copyOf(parcelables, parcelables.length,
                    android.os.Bundle[].class);
            bundle.putParcelableArray(key, parcelables);
        }
        return (Bundle[]) parcelables;
    }

}
