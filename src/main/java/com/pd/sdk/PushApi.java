/*
 * Declares the push client's commands: registration, queries for aliases, tags, topics and
 * statuses, push-time and notification settings, and setters for the callbacks that results come
 * back through. Every method except getRegisterId returns void, so a command's outcome can only
 * reach the caller through the PushCallback, ResultCallback or StatusCallback it supplied. Many
 * commands take a JSONObject of extra fields, and setPushTime and cancelNotification also have
 * overloads without one.
 */
package com.pd.sdk;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * The push client's command surface, as McsPushClient implements it.
 */
public interface PushApi {
    String getRegisterId();
    void register(Context context, String appKey, String appSecret, PushCallback callback);
    void initRegister(Context context, String appKey, String appSecret, JSONObject extra, PushCallback callback);
    void setRegisterId(String registerId);
    void unRegister();
    void unregister(JSONObject extra);
    void reRegister(JSONObject extra);
    void setAliasCallback(ResultCallback callback);
    void getDeviceTags(JSONObject extra);
    void getAliases(JSONObject extra);
    void getAllAliases();
    void getDeviceStatus();
    void getPushStatus(JSONObject extra);
    void getTags();
    void getAllTags(JSONObject extra);
    void getAllTopics();
    void getRegistrationState();
    void getPushTimeStatus(JSONObject extra);
    void getPushTime();
    void getNotificationStatus(JSONObject extra);
    void queryNotificationStatus();
    void setStatusCallback(StatusCallback statusCallback);
    /**
     * The window runs from startHour:startMin to endHour:endMin on each listed week day.
     */
    void setPushTime(List<Integer> weekDays, int startHour, int startMin, int endHour, int endMin, JSONObject extra);
    void setPushTime(List<Integer> weekDays, int startHour, int startMin, int endHour, int endMin);
    void cancelNotification(int messageId);
    void cancelNotification(int messageId, JSONObject extra);
    void resumePush();
    void setResultCallback(ResultCallback callback);
}
