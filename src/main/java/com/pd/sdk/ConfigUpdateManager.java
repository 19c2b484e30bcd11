/*
 * Holds app-wide flags behind a lazily created singleton that decide when config-update events go
 * out. The splash flag marks a pending update from the splash page. sendConfigUpdateEvents clears
 * that flag, then serializes the hot app and theme configs to JSON. It turns each into a React
 * Native map and sends it as its own named event.
 */
package com.pd.sdk;

import com.facebook.react.bridge.WritableMap;
import com.solneria.util.util.gson.GsonUtil;

public class ConfigUpdateManager {
    /**
     * Volatile, so that with the double-checked locking below, other threads see a fully built
     * instance.
     */
    private static volatile ConfigUpdateManager instance = null;
    private boolean fromSplash = false;      //用来标识配置更新是否来自闪屏页
    /**
     * Set once the app's RN context has made its modules; the splash sends its events only after.
     */
    private boolean rnInstanceCreate=false;

    private ConfigUpdateManager() {

    }

    public static ConfigUpdateManager getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check keeps two
        // racing threads from each creating one.
        if (instance == null) {
            synchronized (ConfigUpdateManager.class) {
                if (instance == null) {
                    instance = new ConfigUpdateManager();
                }
            }
        }
        return instance;
    }

    public boolean getFromSplash() {
        return fromSplash;
    }

    public boolean getRnInstanceCreate() {
        return rnInstanceCreate;
    }

    public void setFromSplash(boolean isFromSplash) {
        this.fromSplash = isFromSplash;
    }

    /**
     * 配置更新来自闪屏页时，发送APP配置、主题配置更新事件
     */
    public void sendConfigUpdateEvents(){
        if(ConfigUpdateManager.getInstance().getFromSplash()) {
            // Cleared before sending, so a repeat call sends nothing until the flag is set again.
            ConfigUpdateManager.getInstance().setFromSplash(false);
            //APP配置更新事件
            String appConfig =  GsonUtil.toJson(AppConfigManager.getInstance().getHotAppConfig());
            WritableMap appConfigMap =JsonUtils.jsonObjectToWritableMap(appConfig);
            SdkBootstrap.getInstance().sendEvent("AppConfigUpdateEvent",appConfigMap);
            //主题配置更新事件
            String themesConfig =  GsonUtil.toJson(AppConfigManager.getInstance().getHotThemeConfig());
            WritableMap themesConfigMap =JsonUtils.jsonObjectToWritableMap(themesConfig);
            SdkBootstrap.getInstance().sendEvent("ThemesConfigUpdateEvent",themesConfigMap);
        }
    }

    public void setRnInstanceCreate(boolean isRnInstanceCreate) {
        this.rnInstanceCreate = isRnInstanceCreate;
    }
}
