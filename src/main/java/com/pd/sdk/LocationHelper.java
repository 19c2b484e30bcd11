/*
 * Keeps one LocationManager, one reusable LocationUpdater and the caller's LocationCallback in
 * static fields, so only one request can be active at a time and each new request replaces the
 * callback. requestLocation fills these fields, asks up to two providers in turn for a single
 * update, and reports a cached last location at once when one exists. Later fixes reach the stored
 * callback through LocationUpdater, and stopLocationUpdates detaches the updater. The geocoding
 * helpers wrap Geocoder and return a fallback string when no address is found.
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
import android.view.View;

import com.solneria.util.dialog.AlertDialog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationHelper {

    /**
     * Set on each requestLocation call and cleared by stopLocationUpdates; LocationUpdater reads
     * it when a provider is re-enabled.
     */
    private static LocationManager locationManager;

    /**
     * Created lazily and reused by later requests until stopLocationUpdates removes it and sets it
     * to null.
     */
    private static LocationUpdater locationUpdater;

    /**
     * Replaced by every requestLocation call and never cleared, so LocationUpdater keeps
     * forwarding to the last registered callback.
     */
    private static LocationCallback locationCallback;

    /**
     * Blocks instantiation, including by reflection, because every member is static.
     */
    private LocationHelper(){
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, ""));
    }
    /**
     * 打开设置
     * @param context 上下文
     */
    public static void openLocationSettings(Context context){
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as
        // the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 获取位置变化监听
     */
    public static LocationCallback getLocationCallback(){
        return LocationHelper.locationCallback;
    }

    /**
     * 获取位置管理器
     */
    public static LocationManager getLocationManager(){
        return LocationHelper.locationManager;
    }

    /**
     * 获取位置变化监听器
     */
    public static LocationUpdater getLocationUpdater(){
        return LocationHelper.locationUpdater;
    }

    /**
     * 根据经纬度获取对应地址信息
     */
    public static Address reverseGeocode(Context context, double latitude, double longitude) {
        // The default locale makes the returned place names follow the device language.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Asks for at most one result; an IOException, for example with no network, is only
            // printed, and the method then returns null.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0) {
                return addresses.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建一个位置条件
     */
    private static Criteria createCriteria(){
        Criteria criteria  = new Criteria();
        // 设置准确性
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        // 速度要求
        criteria.setSpeedRequired(false);
        // 费用是否允许
        criteria.setCostAllowed(false);
        // 方位要求
        criteria.setBearingRequired(false);
        // 海拔要求
        criteria.setAltitudeRequired(false);
        // 电池要求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    /**
     * 获取当前经纬度的国家名称
     */
    public static String getCountry(Context context, double lat, double lng){
        Address address = reverseGeocode(context, lat, lng);
        if (address == null){
            return StringDecoder.decode(new byte[]{}, "");
        }
        // When an address exists but has no country name, this can still return null instead of
        // the fallback.
        return address.getCountryName();
    }

    /**
     * 获取当前经纬度的城市名称
     */
    public static String getCity(Context context, double lat, double lng){
        Address address = reverseGeocode(context, lat, lng);
        if (address == null){
            return StringDecoder.decode(new byte[]{}, "");
        }
        return address.getLocality();
    }

    /**
     * 获取当前经纬度的详细名称
     */
    public static String getFullAddress(Context context, double lat, double lng){
        Address address = reverseGeocode(context, lat, lng);
        if (address == null){
            return StringDecoder.decode(new byte[]{}, "");
        }
        // Only the first address line is returned.
        return address.getAddressLine(0);
    }

    /**
     * 请求位置更新
     */
    @SuppressLint("MissingPermission")
    public static int requestLocation(Context context, LocationCallback callback){
        if (callback == null){
            return -1;
        }
        locationManager = (LocationManager)context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        locationCallback = callback;
        if (locationUpdater == null){
            locationUpdater = new LocationUpdater();
        }
        if (locationManager.isProviderEnabled(StringDecoder.decode(new byte[]{}, ""))) {
            // A null Looper delivers the update on the calling thread, so that thread needs a
            // Looper.
            locationManager.requestSingleUpdate(StringDecoder.decode(new byte[]{}, ""), locationUpdater, null);
            Location location = locationManager.getLastKnownLocation(StringDecoder.decode(new byte[]{}, ""));
            if (location != null) {
                // The cached fix is reported at once while the single update is still pending, so
                // the callback may also get onLocationChanged later.
                locationCallback.onLocationFound(location);
                return 1;
            }
        }
        if (locationManager.isProviderEnabled(StringDecoder.decode(new byte[]{}, ""))) {
            locationManager.requestSingleUpdate(StringDecoder.decode(new byte[]{}, ""), locationUpdater, null);
            Location location = locationManager.getLastKnownLocation(StringDecoder.decode(new byte[]{}, ""));
            if (location != null) {
                locationCallback.onLocationFound(location);
                return 3;
            }
            return 2;
        }
        return 0;
    }

    /**
     * 打开设置位置服务
     */
    public static void showLocationSettingsDialog(final Context context) {
        final AlertDialog dialog = new AlertDialog(context, false);
        dialog.setMessage(StringDecoder.decode(new byte[]{}, ""));
        // The negative button only dismisses; the positive button opens the location settings and
        // then dismisses.
        dialog.setNegativeButton(StringDecoder.decode(new byte[]{}, ""), new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(StringDecoder.decode(new byte[]{}, ""), new View.OnClickListener() {
            public void onClick(View v) {
                LocationHelper.openLocationSettings(context);
                dialog.dismiss();
            }
        });
    }

    /**
     * 停止获取位置
     */
    public static void stopLocationUpdates(){
        // Updates are removed only when both fields are set. Clearing the updater makes the next
        // request create a new one, while the callback stays registered.
        if (locationManager != null && locationUpdater != null){
            locationManager.removeUpdates(locationUpdater);
            locationUpdater = null;
        }
        locationManager = null;
    }

    public static class LocationUpdater implements LocationListener {

        /**
         * A private constructor limits creation to LocationHelper.
         */
        private LocationUpdater(){

        }

        @Override
        public void onLocationChanged(Location location) {
            if (LocationHelper.getLocationCallback() != null){
                // The callback is read from the static field on every fix, so the most recently
                // registered callback receives it.
                LocationHelper.getLocationCallback().onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        @SuppressLint("MissingPermission")
        public void onProviderEnabled(String provider) {
            if (LocationHelper.getLocationManager() != null && LocationHelper.getLocationUpdater() != null){
                // Re-requests a single update from the provider that was just enabled, but only
                // while a request is active; after stopLocationUpdates the manager is null and
                // nothing is restarted.
                LocationHelper.getLocationManager().requestSingleUpdate(provider, LocationHelper.getLocationUpdater(), null);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

    }

    public interface LocationCallback {
        /**
         * Receives a cached fix at request time; onLocationChanged receives fresh fixes delivered
         * by LocationUpdater.
         */
        void onLocationFound(Location location);
        void onLocationChanged(Location location);
    }

}
