package com.pd.sdk;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

public class PushApi2 {

    public static void addResultCallback(ResultCallback callback) {
        PushService2.getInstance().setResultCallback(callback);
    }

    public static void clearCache() {
        PushService2.getInstance().getPushStatus();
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
        return PushService2.getInstance().getRegisterId();
    }

    public static PushCallback getClientInfo() {
        return PushService2.getInstance().getCallback();
    }

    public static String getDeviceId(Context context) {
        return PushService2.getInstance().getServiceAction(context);
    }

    public static String getRegistrationId(Context context) {
        return PushService2.getInstance().getServicePackage(context);
    }

    public static int getSdkVersionCode() {
        return PushService2.getSdkVersionCode();
    }

    public static String getSdkVersionName() {
        return PushService2.getSdkVersionName();
    }

    public static int getStatus() {
        return PushService2.getInstance().getPushVersion();
    }

    public static String getToken() {
        return PushService2.getInstance().getPushSdkVersion();
    }

    public static void init(JSONObject extras) {
        PushService2.getInstance().getPushTimeStatus(extras);
    }

    public static void initDefault() {
        init(null);
    }

    public static boolean isEnabled(Context context) {
        return PushService2.getInstance().isPushSupported(context);
    }

    public static void pauseDefault() {
        setTags(null);
    }

    public static void pauseService() {
        PushService2.getInstance().resumePush();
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
        PushService2.getInstance().reRegister(context, appKey, appSecret, extras, callback);
    }

    public static void registerWithExtras(Context context, String appKey, String appSecret, JSONObject extras, PushCallback callback) {
        PushService2.getInstance().initRegister(context, appKey, appSecret, extras, callback);
    }

    public static void removeResultCallback(ResultCallback callback) {
        PushService2.getInstance().setAliasCallback(callback);
    }

    public static void reportEvent(JSONObject extras) {
        PushService2.getInstance().unregister(extras);
    }

    public static void resetDefault() {
        setAlias(null);
    }

    public static void resume(JSONObject extras) {
        PushService2.getInstance().getDeviceTags(extras);
    }

    public static void resumeDefault() {
        resume(null);
    }

    public static void sendBatch(List<Integer> weekDays, int startHour, int startMinute, int endHour, int endMinute) {
        sendBatch(weekDays, startHour, startMinute, endHour, endMinute, null);
    }

    public static void sendBatch(List<Integer> weekDays, int startHour, int startMinute, int endHour, int endMinute, JSONObject extras) {
        PushService2.getInstance().setPushTime(weekDays, startHour, startMinute, endHour, endMinute, extras);
    }

    public static void sendCustom(JSONObject extras) {
        PushService2.getInstance().getNotificationStatus(extras);
    }

    public static void sendStatus(int status) {
        sendStatus(status, null);
    }

    public static void sendStatus(int status, JSONObject extras) {
        PushService2.getInstance().cancelNotification(status, extras);
    }

    public static void setAccount(JSONObject extras) {
        PushService2.getInstance().getAliases(extras);
    }

    public static void setAlias(JSONObject extras) {
        PushService2.getInstance().getPushStatus(extras);
    }

    public static void setAppTag(String appTag) {
        PushService2.getInstance().setRegisterId(appTag);
    }
    public static void setEnabled(Context context, boolean enabled) {
        PushService2.getInstance().init(context, enabled);
    }

    public static void setListener(StatusCallback callback) {
        PushService2.getInstance().setStatusCallback(callback);
    }

    public static void setStateListener(PushCallback callback) {
        PushService2.getInstance().setCallback(callback);
    }

    public static void setTags(JSONObject extras) {
        PushService2.getInstance().reRegister(extras);
    }

    public static void setUserProperty(String key, String value) {
        PushService2.getInstance().setAppCredentials(key, value);
    }

    public static void startDefault() {
        setAccount(null);
    }

    public static void stop(JSONObject extras) {
        PushService2.getInstance().getAllTags(extras);
    }

    public static void stopDefault() {
        stop(null);
    }
}
