package com.pd.sdk;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

public class McsPushApi {

    public static void addResultCallback(ResultCallback callback) {
        McsPushClient.getInstance().setResultCallback(callback);
    }

    public static void clearCache() {
        McsPushClient.getInstance().getPushStatus();
    }

    public static void clearDefault() {
        sendCustom(null);
    }

    public static void clearDefaultEvents() {
        reportEvent(null);
    }

    public static void fetchConfig(Context context, String key, ConfigCallback callback) {
        ConfigFetcher.fetch(context, key, callback);
    }

    public static String getAppKey() {
        return McsPushClient.getInstance().getRegisterId();
    }

    public static PushCallback getClientInfo() {
        return McsPushClient.getInstance().getCallback();
    }

    public static String getDeviceId(Context context) {
        return McsPushClient.getInstance().getServiceAction(context);
    }

    public static String getRegistrationId(Context context) {
        return McsPushClient.getInstance().getServicePackage(context);
    }

    public static int getSdkVersionCode() {
        return McsPushClient.getSdkVersionCode();
    }

    public static String getSdkVersionName() {
        return McsPushClient.getSdkVersionName();
    }

    public static int getStatus() {
        return McsPushClient.getInstance().getPushVersion();
    }

    public static String getToken() {
        return McsPushClient.getInstance().getPushSdkVersion();
    }

    public static void init(JSONObject extras) {
        McsPushClient.getInstance().getPushTimeStatus(extras);
    }

    public static void initDefault() {
        init(null);
    }

    public static boolean isEnabled(Context context) {
        return McsPushClient.getInstance().isPushSupported(context);
    }

    public static void pauseDefault() {
        setTags(null);
    }

    public static void pauseService() {
        McsPushClient.getInstance().resumePush();
    }

    public static void register(Context context, String appKey, String appSecret, PushCallback callback) {
        registerWithExtras(context, appKey, appSecret, null, callback);
    }

    @Deprecated
    public static void registerLegacy(Context context, ReportMessage message) {
        PushReporter.register(context, message);
    }

    @Deprecated
    public static void registerLegacyList(Context context, List<ReportMessage> payload) {
        PushReporter.registerList(context, payload);
    }

    public static void registerWithCallback(Context context, String appKey, String appSecret, JSONObject extras, PushCallback callback) {
        McsPushClient.getInstance().reRegister(context, appKey, appSecret, extras, callback);
    }

    public static void registerWithExtras(Context context, String appKey, String appSecret, JSONObject extras, PushCallback callback) {
        McsPushClient.getInstance().initRegister(context, appKey, appSecret, extras, callback);
    }

    public static void removeResultCallback(ResultCallback callback) {
        McsPushClient.getInstance().setAliasCallback(callback);
    }

    public static void reportEvent(JSONObject extras) {
        McsPushClient.getInstance().unregister(extras);
    }

    public static void resetDefault() {
        setAlias(null);
    }

    public static void resume(JSONObject extras) {
        McsPushClient.getInstance().getDeviceTags(extras);
    }

    public static void resumeDefault() {
        resume(null);
    }

    public static void sendBatch(List<Integer> weekDays, int startHour, int startMinute, int endHour, int endMinute) {
        sendBatch(weekDays, startHour, startMinute, endHour, endMinute, null);
    }

    public static void sendBatch(List<Integer> weekDays, int startHour, int startMinute, int endHour, int endMinute, JSONObject extras) {
        McsPushClient.getInstance().setPushTime(weekDays, startHour, startMinute, endHour, endMinute, extras);
    }

    public static void sendCustom(JSONObject extras) {
        McsPushClient.getInstance().getNotificationStatus(extras);
    }

    public static void sendStatus(int status) {
        sendStatus(status, null);
    }

    public static void sendStatus(int status, JSONObject extras) {
        McsPushClient.getInstance().cancelNotification(status, extras);
    }

    public static void setAccount(JSONObject extras) {
        McsPushClient.getInstance().getAliases(extras);
    }

    public static void setAlias(JSONObject extras) {
        McsPushClient.getInstance().getPushStatus(extras);
    }

    public static void setAppTag(String appTag) {
        McsPushClient.getInstance().setRegisterId(appTag);
    }
    public static void setEnabled(Context context, boolean enabled) {
        McsPushClient.getInstance().init(context, enabled);
    }

    public static void setListener(StatusCallback callback) {
        McsPushClient.getInstance().setStatusCallback(callback);
    }

    public static void setStateListener(PushCallback callback) {
        McsPushClient.getInstance().setCallback(callback);
    }

    public static void setTags(JSONObject extras) {
        McsPushClient.getInstance().reRegister(extras);
    }

    public static void setUserProperty(String key, String value) {
        McsPushClient.getInstance().setAppCredentials(key, value);
    }

    public static void startDefault() {
        setAccount(null);
    }

    public static void stop(JSONObject extras) {
        McsPushClient.getInstance().getAllTags(extras);
    }

    public static void stopDefault() {
        stop(null);
    }
}
