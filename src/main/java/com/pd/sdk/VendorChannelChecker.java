package com.pd.sdk;

import android.content.Context;
import android.os.Build;

/**
 * A vendor's push channel check: a device of that maker with the vendor's push SDK present.
 */
public class VendorChannelChecker extends FeatureCheck {

    private final String manufacturer;
    private final String sdkClass;

    public VendorChannelChecker(int type, String manufacturer, String sdkClass) {
        super(type);
        this.manufacturer = manufacturer;
        this.sdkClass = sdkClass;
    }

    @Override
    public boolean checkEnvironment(Context context) {
        // Build.MANUFACTURER is matched ignoring case, so "xiaomi" and "Xiaomi" both pass.
        return manufacturer.equalsIgnoreCase(Build.MANUFACTURER);
    }

    @Override
    public boolean checkState() {
        return hasClass(sdkClass);
    }

    @Override
    public boolean checkNetwork(Context context) {
        // Vendor channels set no network condition, so this check always passes.
        return true;
    }
}
