/*
 * Exposes a single React Native call that asks for location permissions and then settles a JS
 * promise with the current coordinates. Once permission is granted, LocationUtils.requestLocation
 * runs. A cached fix arrives through onLocationResult, and a live fix arrives through
 * onLocationChanged. Either one resolves the promise with latitude and longitude as strings.
 * Denial or refusal rejects with code "-1", and having no enabled provider rejects with code "0".
 */
package com.pd.sdk;

import android.location.Location;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.solneria.util.permission.OnBasePermissionGrantedListener;
import com.solneria.util.permission.PermissionManager;

import java.util.List;

public class LocationFetcher {
    static public void requestCurrentLocation(final ReactApplicationContext reactContext, final Promise promise) {
        // The permission manager and the listener are both bound to the activity current at call
        // time.
        PermissionManager.getInstance(reactContext.getCurrentActivity()).requestPermission(
                new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"},
                new OnBasePermissionGrantedListener(reactContext.getCurrentActivity()) {
                    @Override
                    public void onGranted() {
                        // requestLocation returns 0 here only when no provider is enabled, because
                        // the callback passed in is never null. When it returns 1, the promise has
                        // already been resolved by onLocationResult before this line returns.
                        int result = LocationUtils.requestLocation(reactContext, new LocationUtils.LocationCallback() {
                            @Override
                            public void onLocationResult(Location location) {
                                if(null != location && null !=  promise){
                                    WritableMap rtn = Arguments.createMap();
                                    rtn.putString("latitude", "" + location.getLatitude());
                                    rtn.putString("longitude", "" + location.getLongitude());
                                    promise.resolve(rtn);
                                }
                            }

                            @Override
                            public void onLocationChanged(Location location) {
                                if(null != location && null !=  promise){
                                    WritableMap rtn = Arguments.createMap();
                                    rtn.putString("latitude", "" + location.getLatitude());
                                    rtn.putString("longitude", "" + location.getLongitude());
                                    promise.resolve(rtn);
                                }
                            }
                        });

                        // Result 2 waits: the fix comes later through onLocationChanged.
                        if(0 == result){
                            if (null != promise) {
                                promise.reject("" + result,"获取定位失败");
                            }
                        }
                    }

                    @Override
                    public void onFail(List<String> deniedPermissions) {
                        if (null != promise) {
                            promise.reject("-1","权限获取失败");
                        }
                    }

                    @Override
                    public void onRefuse(List<String> refuseList) {
                        // After the superclass handles the refusal, a refusal is treated like a
                        // failure, so the promise is rejected with "-1".
                        super.onRefuse(refuseList);
                        onFail(refuseList);
                    }
                });
    }
}
