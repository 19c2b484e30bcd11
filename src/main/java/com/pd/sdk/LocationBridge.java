/*
 * Requests two permissions through PermissionManager and, once they are granted, runs an
 * AMapLocationClient for one fix, settling the React promise with the coordinates and, if asked,
 * an address sub-map. Each outcome (success, location error, setup exception, permission failure
 * or refusal) also writes a record through LogCollectorManager. The two converters are mutually
 * recursive: they turn JSON text into React bridge maps and arrays, store every scalar as a
 * string, and on a parse error log a warning and return an empty structure.
 */
package com.pd.sdk;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.solneria.util.permission.OnBasePermissionGrantedListener;
import com.solneria.util.permission.PermissionManager;
import com.bridelia.android_log_sdk.LogApplicationType;
import com.bridelia.android_log_sdk.LogCategory;
import com.bridelia.android_log_sdk.LogCollectorManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高德地图
 */
public class LocationBridge {

    /**
     * The result goes back only through the promise, from the permission and location callbacks
     * below; the current activity is used for both the permission manager and its listener.
     */
    public static void requestLocation(final ReactApplicationContext reactContext, final ReadableMap options, final Promise promise){
        // 请求权限
        PermissionManager.getInstance(reactContext.getCurrentActivity()).requestPermission(
                new String[]{StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "")},
                new OnBasePermissionGrantedListener(reactContext.getCurrentActivity()) {
                    @Override
                    public void onGranted() {
                        try {
                            // The flag is true only when options is non-null, has the key and that
                            // boolean is true, so null options or a missing key give coordinates
                            // only; it is final because the listener below reads it.
                            final boolean getAddress = options != null && options.hasKey(StringDecoder.decode(new byte[]{}, "")) && options.getBoolean(StringDecoder.decode(new byte[]{}, ""));
                            AMapLocationClient locationClient = new AMapLocationClient(reactContext);
                            AMapLocationClientOption option = new AMapLocationClientOption();
                            option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
                            // The client always asks for address data; getAddress only decides
                            // whether those fields are copied into the result.
                            option.setNeedAddress(true);
                            locationClient.setLocationOption(option);
                            locationClient.setLocationListener(new AMapLocationListener() {
                                @Override
                                public void onLocationChanged(AMapLocation amapLocation) {
                                    // A null location or a null promise skips the whole body,
                                    // including the client teardown further down.
                                    if (amapLocation != null && promise != null){
                                        // An error code of zero is the success path; any other
                                        // code goes to the reject branch.
                                        if (amapLocation.getErrorCode() == 0){
                                            WritableMap map = Arguments.createMap();
                                            // Coordinates are passed as strings built by
                                            // concatenation, so a latitude of 31.5 becomes "31.5".
                                            map.putString(StringDecoder.decode(new byte[]{}, ""), "" + amapLocation.getLatitude());
                                            map.putString(StringDecoder.decode(new byte[]{}, ""), "" + amapLocation.getLongitude());
                                            if (getAddress) {
                                                WritableMap addressMap = Arguments.createMap();
                                                addressMap.putString(StringDecoder.decode(new byte[]{}, ""), amapLocation.getProvince());
                                                addressMap.putString(StringDecoder.decode(new byte[]{}, ""), amapLocation.getCity());
                                                addressMap.putString(StringDecoder.decode(new byte[]{}, ""), amapLocation.getCountry());
                                                addressMap.putString(StringDecoder.decode(new byte[]{}, ""), amapLocation.getAddress());
                                                map.putMap(StringDecoder.decode(new byte[]{}, ""), addressMap);
                                            }
                                            // The promise is settled before logging, and the log
                                            // map repeats the same coordinate and address values
                                            // as plain strings.
                                            promise.resolve(map);
                                            Map<String, String> data = new HashMap<>();
                                            data.put(StringDecoder.decode(new byte[]{}, ""), "" + amapLocation.getLatitude());
                                            data.put(StringDecoder.decode(new byte[]{}, ""), "" + amapLocation.getLongitude());
                                            if (getAddress) {
                                                data.put(StringDecoder.decode(new byte[]{}, ""), amapLocation.getProvince());
                                                data.put(StringDecoder.decode(new byte[]{}, ""), amapLocation.getCity());
                                                data.put(StringDecoder.decode(new byte[]{}, ""), amapLocation.getCountry());
                                                data.put(StringDecoder.decode(new byte[]{}, ""), amapLocation.getAddress());
                                            }
                                            LogCollectorManager.sharedInstance().recordInfo(StringDecoder.decode(new byte[]{}, ""), true, data);
                                        }else {
                                            // The rejection code is the numeric error code as text
                                            // (for example 12 becomes "12") and the message is the
                                            // location detail, while the log record stores the
                                            // error code with the error info instead.
                                            promise.reject(String.valueOf(amapLocation.getErrorCode()), amapLocation.getLocationDetail());
                                            Map<String, String> data = new HashMap<>();
                                            data.put(StringDecoder.decode(new byte[]{}, ""), String.valueOf(amapLocation.getErrorCode()));
                                            data.put(StringDecoder.decode(new byte[]{}, ""), amapLocation.getErrorInfo());
                                            LogCollectorManager.sharedInstance().recordInfo(StringDecoder.decode(new byte[]{}, ""), true, data);
                                        }
                                        // Destroying the client after the first handled result
                                        // stops further callbacks, which makes this a single fix.
                                        if (locationClient != null) {
                                            locationClient.onDestroy();
                                        }
                                    }
                                }
                            });
                            // Starting comes last, so the options and the listener are already in
                            // place when the first result arrives.
                            locationClient.startLocation();
                        }catch (Exception e){
                            // An exception while building, configuring or starting the client is
                            // logged as an application exception warning with its message, and the
                            // promise is rejected with an empty message.
                            e.printStackTrace();
                            HashMap<String, String> data = new HashMap<String, String>();
                            data.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                            data.put(StringDecoder.decode(new byte[]{}, ""), e.getLocalizedMessage());
                            LogCollectorManager.sharedInstance().recordWarn(LogCategory.APPLICATION, LogApplicationType.EXCEPTION.getValue(), data);
                            promise.reject(StringDecoder.decode(new byte[]{}, ""), "");
                        }
                    }

                    @Override
                    public void onFail(List<String> failPermissionList) {
                        // The base handler runs first. Then the promise is rejected and the
                        // failure is logged with fixed values, and the failed list itself is not
                        // recorded.
                        super.onFail(failPermissionList);
                        promise.reject(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        Map<String, String> data = new HashMap<>();
                        data.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        data.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        LogCollectorManager.sharedInstance().recordInfo(StringDecoder.decode(new byte[]{}, ""), true, data);
                    }

                    @Override
                    public void onRefuse(List<String> refusePermissionList) {
                        // This mirrors onFail for refused permissions: the base handler runs, the
                        // promise is rejected, and fixed values are logged.
                        super.onRefuse(refusePermissionList);
                        promise.reject(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        Map<String, String> data = new HashMap<>();
                        data.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        data.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        LogCollectorManager.sharedInstance().recordInfo(StringDecoder.decode(new byte[]{}, ""), true, data);
                    }

                });
    }

    /**
     * Parses the text as a JSON array. Nested objects go through toWritableMap, nested arrays
     * recurse, and any other element is pushed with String.valueOf, so [1,{"a":true}] becomes
     * ["1", {a:"true"}].
     */
    public static WritableArray toWritableArray(String string){
        WritableArray array = Arguments.createArray();
        try {
            JSONArray jsonArray = new JSONArray(string);
            for (int i = 0; i < jsonArray.length(); i++){
                Object obj = jsonArray.get(i);
                if (obj instanceof JSONObject){
                    // Each nested value is serialised back to text and parsed again by the callee,
                    // so deep input is parsed once per nesting level.
                    array.pushMap(toWritableMap(obj.toString()));
                }else if (obj instanceof JSONArray){
                    array.pushArray(toWritableArray(obj.toString()));
                }else {
                    // Numbers, booleans and JSON null are all pushed as strings; a null element
                    // becomes "null".
                    array.pushString(String.valueOf(obj));
                }
            }
        } catch (JSONException e) {
            // Invalid text fails in the JSONArray constructor before anything is pushed, so the
            // caller gets an empty array. The warning records the message and the raw input.
            e.printStackTrace();
            Map<String, String> data = new HashMap<>();
            data.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            data.put(StringDecoder.decode(new byte[]{}, ""), e.getLocalizedMessage());
            data.put(StringDecoder.decode(new byte[]{}, ""), string);
            LogCollectorManager.sharedInstance().recordWarn(LogCategory.APPLICATION, LogApplicationType.EXCEPTION.getValue(), data);
        }
        return array;
    }

    /**
     * Works the same way as toWritableArray but over object keys, in the order JSONObject.keys()
     * yields them. A nested value of either kind is converted recursively.
     */
    public static WritableMap toWritableMap(String string){
        WritableMap map = Arguments.createMap();
        try {
            JSONObject jsonObject = new JSONObject(string);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()){
                String key = iterator.next();
                Object obj = jsonObject.get(key);
                if (obj instanceof JSONObject){
                    map.putMap(key, toWritableMap(obj.toString()));
                }else if (obj instanceof JSONArray){
                    map.putArray(key, toWritableArray(obj.toString()));
                }else {
                    // Scalar values, including JSON null, are stored with String.valueOf, so 3
                    // becomes "3" and null becomes "null".
                    map.putString(key, String.valueOf(obj));
                }
            }
        } catch (JSONException e) {
            // Text that is not a JSON object fails in the constructor, so an empty map is returned
            // after logging the message and the input.
            e.printStackTrace();
            Map<String, String> data = new HashMap<>();
            data.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            data.put(StringDecoder.decode(new byte[]{}, ""), e.getLocalizedMessage());
            data.put(StringDecoder.decode(new byte[]{}, ""), string);
            LogCollectorManager.sharedInstance().recordWarn(LogCategory.APPLICATION, LogApplicationType.EXCEPTION.getValue(), data);
        }
        return map;
    }

}
