package com.pd.sdk;

import android.content.Context;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * Config of the tools SDK (hot update and the ops server): set by TemplateApplication.initToolsSdk
 * after the app's configureTools, which may fill the headers, common parameters and categories.
 */
public class ConfigManager {

    /**
     * An eager singleton. The setters return it for chaining, and the getters hand out the live
     * maps and lists, which callers fill in place.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();

    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, String> commonParams = new HashMap<>();
    private final List<String> allowedCategories = new ArrayList<>();
    private final List<String> disabledCategories = new ArrayList<>();
    private Proxy proxy;
    private SSLSocketFactory sslSocketFactory;
    private String marketChannel;
    private boolean production;
    private String appKey;
    private String appSecret;
    private String toolsUrl;
    private long serverTimeOffset;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public ConfigManager setMarketChannel(String marketChannel) {
        this.marketChannel = marketChannel;
        return this;
    }

    public ConfigManager setProduction(boolean production) {
        this.production = production;
        return this;
    }

    public ConfigManager setAppKey(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        return this;
    }

    public ConfigManager setToolsUrl(String toolsUrl) {
        this.toolsUrl = toolsUrl;
        return this;
    }

    /**
     * Points the HTTP settings at the tools server (HttpClientHelper.buildClient reads them) and
     * turns debugging on outside production.
     */
    public void init(Context context) {
        AppSettings settings = AppSettings.getInstance();
        if (toolsUrl != null) {
            // A missing trailing slash is added: "api" becomes "api/". A null toolsUrl leaves
            // baseUrl as it was.
            settings.baseUrl = toolsUrl.endsWith("/") ? toolsUrl : toolsUrl + "/";
        }
        // Both flags follow production, so setProduction must come before init.
        settings.debugEnabled = !production;
        settings.loggingEnabled = !production;
    }

    /**
     * Keeps the server clock's offset from the device clock.
     */
    public void setServerTime(long serverTime) {
        // Positive when the server is ahead: a server time of 1000500 against a device time of
        // 1000000 gives 500.
        serverTimeOffset = serverTime - System.currentTimeMillis();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getCommonParams() {
        return commonParams;
    }

    public List<String> getAllowedCategories() {
        return allowedCategories;
    }

    public List<String> getDisabledCategories() {
        return disabledCategories;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }
}
