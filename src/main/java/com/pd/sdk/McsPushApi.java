/*
 * Static entry points for the push SDK with no state of their own. Almost every method forwards to
 * McsPushClient.getInstance(), and argument-free convenience overloads pass null extras to their
 * JSONObject variants. The two deprecated registration methods go to PushReporter instead, and
 * fetchConfig goes to ConfigFetcher, so those three bypass the client.
 */
package com.pd.sdk;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

public class McsPushApi {

    public static void setResultCallback(ResultCallback callback) {
        McsPushClient.getInstance().setResultCallback(callback);
    }

    public static void getPushStatus() {
        McsPushClient.getInstance().getPushStatus();
    }

    public static void queryNotificationStatus() {
        // Goes through getNotificationStatus with null extras.
        getNotificationStatus(null);
    }

    public static void unRegister() {
        // Differs from unregister(JSONObject) only by letter case and forwards there with null
        // extras.
        unregister(null);
    }

    public static void fetchConfig(Context context, String key, ConfigCallback callback) {
        ConfigFetcher.fetch(context, key, callback);
    }

    public static String getRegisterId() {
        return McsPushClient.getInstance().getRegisterId();
    }

    public static PushCallback getCallback() {
        return McsPushClient.getInstance().getCallback();
    }

    public static String getServiceAction(Context context) {
        return McsPushClient.getInstance().getServiceAction(context);
    }

    public static String getServicePackage(Context context) {
        return McsPushClient.getInstance().getServicePackage(context);
    }

    public static int getSdkVersionCode() {
        // Version code and name come from static members of McsPushClient, not from the instance.
        return McsPushClient.getSdkVersionCode();
    }

    public static String getSdkVersionName() {
        return McsPushClient.getSdkVersionName();
    }

    public static int getPushVersion() {
        return McsPushClient.getInstance().getPushVersion();
    }

    public static String getPushSdkVersion() {
        return McsPushClient.getInstance().getPushSdkVersion();
    }

    public static void getPushTimeStatus(JSONObject extras) {
        McsPushClient.getInstance().getPushTimeStatus(extras);
    }

    public static void getPushTime() {
        // Same as getPushTimeStatus with null extras.
        getPushTimeStatus(null);
    }

    public static boolean isPushSupported(Context context) {
        return McsPushClient.getInstance().isPushSupported(context);
    }

    public static void getRegistrationState() {
        // This starts reRegister with null extras; a null argument fits only the one-argument
        // reRegister(JSONObject) overload.
        reRegister(null);
    }

    public static void resumePush() {
        McsPushClient.getInstance().resumePush();
    }

    public static void register(Context context, String appKey, String appSecret, PushCallback callback) {
        // register is registerWithExtras with null extras, and both reach
        // McsPushClient.initRegister.
        registerWithExtras(context, appKey, appSecret, null, callback);
    }

    @Deprecated
    public static void registerLegacy(Context context, ReportMessage message) {
        // Legacy registration reports through PushReporter and never reaches McsPushClient.
        PushReporter.register(context, message);
    }

    @Deprecated
    public static void registerLegacyList(Context context, List<ReportMessage> payload) {
        PushReporter.registerList(context, payload);
    }

    public static void reRegister(Context context, String appKey, String appSecret, JSONObject extras, PushCallback callback) {
        McsPushClient.getInstance().reRegister(context, appKey, appSecret, extras, callback);
    }

    public static void registerWithExtras(Context context, String appKey, String appSecret, JSONObject extras, PushCallback callback) {
        McsPushClient.getInstance().initRegister(context, appKey, appSecret, extras, callback);
    }

    public static void setAliasCallback(ResultCallback callback) {
        McsPushClient.getInstance().setAliasCallback(callback);
    }

    public static void unregister(JSONObject extras) {
        McsPushClient.getInstance().unregister(extras);
    }

    public static void getDeviceStatus() {
        // Resolves to getPushStatus(JSONObject) and so reaches the client's one-argument
        // getPushStatus, whereas getPushStatus() above calls the client's no-argument method.
        getPushStatus(null);
    }

    public static void getDeviceTags(JSONObject extras) {
        McsPushClient.getInstance().getDeviceTags(extras);
    }

    public static void getAllTopics() {
        // Forwards to getDeviceTags with null extras.
        getDeviceTags(null);
    }

    public static void setPushTime(List<Integer> weekDays, int startHour, int startMinute, int endHour, int endMinute) {
        // Passes the weekdays, hours and minutes unchanged with null extras; nothing in this class
        // checks their ranges.
        setPushTime(weekDays, startHour, startMinute, endHour, endMinute, null);
    }

    public static void setPushTime(List<Integer> weekDays, int startHour, int startMinute, int endHour, int endMinute, JSONObject extras) {
        McsPushClient.getInstance().setPushTime(weekDays, startHour, startMinute, endHour, endMinute, extras);
    }

    public static void getNotificationStatus(JSONObject extras) {
        McsPushClient.getInstance().getNotificationStatus(extras);
    }

    public static void cancelNotification(int messageId) {
        // Forwards to the two-argument overload with null extras.
        cancelNotification(messageId, null);
    }

    public static void cancelNotification(int messageId, JSONObject extras) {
        McsPushClient.getInstance().cancelNotification(messageId, extras);
    }

    public static void getAliases(JSONObject extras) {
        McsPushClient.getInstance().getAliases(extras);
    }

    public static void getPushStatus(JSONObject extras) {
        McsPushClient.getInstance().getPushStatus(extras);
    }

    public static void setRegisterId(String registerId) {
        McsPushClient.getInstance().setRegisterId(registerId);
    }
    public static void init(Context context, boolean showLog) {
        McsPushClient.getInstance().init(context, showLog);
    }

    public static void setStatusCallback(StatusCallback callback) {
        McsPushClient.getInstance().setStatusCallback(callback);
    }

    public static void setCallback(PushCallback callback) {
        McsPushClient.getInstance().setCallback(callback);
    }

    public static void reRegister(JSONObject extras) {
        McsPushClient.getInstance().reRegister(extras);
    }

    public static void setAppCredentials(String appKey, String appSecret) {
        McsPushClient.getInstance().setAppCredentials(appKey, appSecret);
    }

    public static void getAllAliases() {
        // Forwards to getAliases with null extras.
        getAliases(null);
    }

    public static void getAllTags(JSONObject extras) {
        McsPushClient.getInstance().getAllTags(extras);
    }

    public static void getTags() {
        // Forwards to getAllTags with null extras.
        getAllTags(null);
    }
}
