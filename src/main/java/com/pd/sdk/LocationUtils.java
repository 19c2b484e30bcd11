/*
 * Location helpers built on the platform LocationManager and Geocoder. requestLocation keeps the
 * manager, listener and caller's callback in static fields. It asks enabled providers, GPS first
 * and then network, for one update, and reports any cached fix at once. The shared listener
 * forwards later fixes to whichever callback was registered last. stopLocation removes updates and
 * clears the manager and listener. The static state is shared process-wide, so a newer request
 * replaces the callback of an older one. Geocoder helpers turn coordinates into country, city or
 * address text, falling back to "unknown".
 */
package com.pd.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.solneria.util.dialog.AlertDialog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 地理位置工具类
 */
public class LocationUtils {

    /**
     * The static callback is overwritten by each requestLocation call and is not cleared by
     * stopLocation.
     */
    private static LocationCallback callback;
    private static LocationManager locationManager;
    private static LocationListenerImpl listener;

    /**
     * Only static members are meant to be used, so instantiation is blocked, including through
     * reflection.
     */
    private LocationUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 打开手机设置页面，跳转至GPS设置页
     */
    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static LocationCallback getCallback() {
        return callback;
    }

    public static LocationManager getLocationManager() {
        return locationManager;
    }

    public static LocationListenerImpl getListener() {
        return listener;
    }

    /**
     * 根据经纬度获取地理信息
     */
    static public Address getAddressFromLocation(Context context, double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // At most one result is requested. An empty list or an IOException leads to null.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0) {
                return addresses.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Criteria createCriteria() {
        Criteria criteria = new Criteria();
        //设置粗略定位精度
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        //设置是否要求速度
        criteria.setSpeedRequired(false);
        // 设置是否允许运营商收费
        criteria.setCostAllowed(false);
        // 设置是否需要方位信息
        criteria.setBearingRequired(false);
        // 设置是否需要海拔信息
        criteria.setAltitudeRequired(false);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    public static String getCountryName(Context context, double latitude, double longitude) {
        Address address = getAddressFromLocation(context,latitude,longitude);
        // Only a null Address maps to "unknown". A found Address with no country, locality or
        // address line can still yield null. This applies to the two methods below as well.
        return address == null ? "unknown" : address.getCountryName();
    }

    public static String getCityName(Context context, double latitude, double longitude) {
        Address address = getAddressFromLocation(context,latitude,longitude);
        return address == null ? "unknown" : address.getLocality();
    }

    public static String getAddressLine(Context context, double latitude, double longitude) {
        Address address = getAddressFromLocation(context,latitude,longitude);
        return address == null ? "unknown" : address.getAddressLine(0);
    }

    /**
     * @param context
     * @return 0 没有可用的定位类型
     * 1 成功
     * 2 现在成功，但需要等待一直刷新
     * <p>
     * 调用本方法，自动检测用什么定位，在拿的时候把get方法提出来，
     * getCityName(context, location.getLatitude(), location.getLongitude());
     * getAddressLine(context, location.getLatitude(), location.getLongitude());
     * 如果取不到，最后调用 stop方法
     */
    @SuppressLint("MissingPermission")
    public static int requestLocation(Context context, LocationCallback locationCallback) {
        // A null callback returns 0 before any shared state is touched.
        if (locationCallback == null)
            return 0;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        callback = locationCallback;
        // The listener is created once and reused until stopLocation clears it.
        if (listener == null) {
            listener = new LocationListenerImpl();
        }

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            //gps定位方式开启，还要判断是否有缓存的地理信息
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener, null);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                callback.onLocationResult(location);
                return 1;
            }
        }
        // Network is tried only when GPS is disabled or has no cached fix.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            //网络定位方式开启
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, null);
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                callback.onLocationResult(location);
                return 1;
            }
            // Returning 2 means a network update is pending. If GPS is enabled without a cached
            // fix and network is disabled, the method returns 0 even though a GPS update was
            // requested.
            return 2;
        }
        return 0;
    }

    public static void showLocationDisabledDialog(Context context){
        // The buttons are wired here. Cancel dismisses the dialog, and Open launches the location
        // settings and then dismisses it.
        AlertDialog dialog = new AlertDialog(context, false);
        dialog.setMessage("无法定位，请打开定位服务");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("打开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationUtils.openLocationSettings(context);
                dialog.dismiss();
            }
        });
    }

    public static void stopLocation() {
        if (locationManager != null) {
            if (listener != null) {
                // The listener is nulled so the next requestLocation registers a fresh one. If the
                // manager is already null, the listener is left as it is.
                locationManager.removeUpdates(listener);
                listener = null;
            }
            locationManager = null;
        }
    }

    /**
     * Fixes are forwarded through the static getters, so they go to the most recently registered
     * callback, not the one current when the update was requested.
     */
    public static class LocationListenerImpl implements LocationListener {

        private LocationListenerImpl() {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (getCallback() != null)
                getCallback().onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @SuppressLint("MissingPermission")
        @Override
        public void onProviderEnabled(String provider) {
            // A newly enabled provider gets a new single update only while a request is active.
            // After stopLocation both getters return null, and nothing happens.
            if (getLocationManager() != null && getListener() != null)
                getLocationManager().requestSingleUpdate(provider, getListener(), null);
        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }

    /**
     * onLocationResult receives a cached fix synchronously from requestLocation. onLocationChanged
     * receives fixes delivered later by the listener.
     */
    public interface LocationCallback {
        void onLocationResult(Location location);

        void onLocationChanged(Location location);
    }


}
