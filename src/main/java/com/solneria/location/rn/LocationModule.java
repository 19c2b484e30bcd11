/*
 * Exposes a single promise-based React Native method that hands the current-location request to
 * LocationFetcher.
 */
package com.solneria.location.rn;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.pd.sdk.LocationFetcher;

public class LocationModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;

    public LocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name, so renaming it breaks existing callers.
        return "RNUserLocation";
    }


    @ReactMethod
    public void getUserLocation(ReadableMap args, Promise promise) {
        // The args map is ignored; settling the promise is left to LocationFetcher.
        LocationFetcher.requestCurrentLocation(reactContext, promise);
    }
}
