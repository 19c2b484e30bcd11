/*
 * Builds the app configuration from a base asset file and an environment-specific asset file,
 * merged into one map. It then serves sections of that map, with an empty map when a section is
 * absent, and lays saved preferences over some values. init must run before any other call,
 * because the getters read the config map and the context that init stores. HTTP client settings
 * combine the local httpConfig section, the application's remote config, and the base URLs and
 * default-client name saved in preferences. saveHttpConfig, setWebUrl and setDefaultClient write
 * those preferences. The section getters return the nested map held in config, so writes through
 * them or the setters change the shared configuration.
 */
package com.pd.sdk;

import android.annotation.SuppressLint;
import android.content.Context;

import com.solneria.template.TemplateApplication;
import com.solneria.util.util.gson.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfigManager {

    /**
     * Holds the context passed to init. Every preference read or write goes through it.
     */
    @SuppressLint("StaticFieldLeak")
    private static AppConfigManager instance;
    private Context context;

    /**
     * Merged configuration; null until init runs.
     */
    private Map<String, Object> config;
    public static final String ENV_PRODUCTION = "production";
    public static final String ENV_STAGING = "staging";
    public static final String ENV_LOCAL = "local";
    public static final String TEMPLATE_GROUP = "template";
    public static final String KEY_WEB_URL = "web_url";
    private AppConfigHandler appConfigHandler;

    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private so the double-checked getInstance is the only way to get an instance.
     */
    private AppConfigManager() {
        // 私有化构造函数
    }

    public void init(Context context) {
        this.context = context;
        //加载默认的配置
        String configJson = FileUtils.readAsset(context, "config/config.json");
        // The environment name picks the second file. For example, env "staging" reads
        // config/config-staging.json. Because getEnv consults appConfigHandler, set any handler
        // before init.
        String configJsonEnv = FileUtils.readAsset(context, "config/config-" + getEnv(context) + ".json");

        Map<String, Object> configMap = GsonUtil.jsonToMap(configJson, String.class, Object.class);
        Map<String, Object> configMapEnv = GsonUtil.jsonToMap(configJsonEnv, String.class, Object.class);

        // The merged map becomes the single config that every getter and setter uses afterwards.
        config = JsonUtils.mergeMaps(configMap, configMapEnv);

        // A web URL saved by setWebUrl replaces mobileUrl from the asset files on each init.
        String webUrl = PreferenceHelper.getString(context, TEMPLATE_GROUP, KEY_WEB_URL, "");
        if (StringUtils.isNotEmpty(webUrl)) {
            config.put("mobileUrl", webUrl);
        }
    }

    /**
     * The stored rn_debug_mode preference overrides support.rnDebug. -1 means nothing was saved,
     * so the asset value stays. A saved 1 gives true and any other value, such as 0, gives false.
     * The write goes into config's own support map when that section exists; otherwise it goes
     * into a fresh map that is not stored.
     */
    public Map<String, Object> getSupportConfig() {
        Map<String, Object> supportConfig = (Map<String, Object>) getConfig().get("support");
        if (supportConfig == null) {
            supportConfig = new HashMap<>();
        }

        int rnDebug = PreferenceHelper.getInt(context, TEMPLATE_GROUP, KEY_RN_DEBUG_MODE, -1);
        if (-1 != rnDebug) {
            supportConfig.put("rnDebug", 1 == rnDebug);
        }

        return supportConfig;
    }

    public Map<String, Object> getPushConfig() {
        // The map stored in config is returned as is. The empty fallback is not put back into
        // config.
        Map<String, Object> pushConfig = (Map<String, Object>) getConfig().get("push");
        if (pushConfig == null) {
            pushConfig = new HashMap<>();
        }
        return pushConfig;
    }

    public Map<String, Object> getToolsConfig() {
        // Same pattern as getPushConfig, for the toolsConfig section.
        Map<String, Object> toolsConfig = (Map<String, Object>) getConfig().get("toolsConfig");
        if (toolsConfig == null) {
            toolsConfig = new HashMap<>();
        }
        return toolsConfig;
    }

    public Map<String, Object> getCodeOptions() {
        // Reads the section that setCodeOptions replaces.
        Map<String, Object> codeOptions = (Map<String, Object>) getConfig().get("codeOptions");
        if (codeOptions == null) {
            codeOptions = new HashMap<>();
        }
        return codeOptions;
    }

    public Map<String, Object> getLoggerConfig() {
        Map<String, Object> loggerConfig = (Map<String, Object>) getConfig().get("logger");
        if (loggerConfig == null) {
            loggerConfig = new HashMap<>();
        }
        return loggerConfig;
    }

    public Map<String, Object> getWeChatConfig() {
        Map<String, Object> wechatConfig = (Map<String, Object>) getConfig().get("weChat");
        if (wechatConfig == null) {
            wechatConfig = new HashMap<>();
        }
        return wechatConfig;
    }

    public Map<String, Object> getSecurityConfig() {
        Map<String, Object> securityConfig = (Map<String, Object>) getConfig().get("security");
        if (securityConfig == null) {
            securityConfig = new HashMap<>();
        }
        return securityConfig;
    }

    /**
     * RN 可访问的白名单地址（可带协议和端口）
     */
    public List<String> getAllowedHosts() {
        // Returns an empty list, not stored in config, when allowedHosts is absent.
        List<String> allowedHosts = (List<String>) getConfig().get("allowedHosts");
        if (allowedHosts == null) {
            allowedHosts = new ArrayList<>();
        }
        return allowedHosts;
    }

    public Map<String, Object> getHotThemeConfig() {
        // Reads extension.hotThemeConfig. If the key is present with a null value, this returns
        // null rather than the empty map.
        Map<String, Object> extension = (Map<String, Object>) getConfig().get("extension");
        Map<String, Object> hotThemeConfig = new HashMap<>();
        if (extension != null && extension.containsKey("hotThemeConfig")) {
            hotThemeConfig = (Map<String, Object>) extension.get("hotThemeConfig");
        }
        return hotThemeConfig;
    }

    public Map<String, Object> getHotAppConfig() {
        Map<String, Object> extension = (Map<String, Object>) getConfig().get("extension");
        Map<String, Object> hotAppConfig = new HashMap<>();
        if (extension != null && extension.containsKey("hotAppConfig")) {
            hotAppConfig = (Map<String, Object>) extension.get("hotAppConfig");
        }
        return hotAppConfig;
    }

    /**
     * Per-app sections sit under extension with the key "hotAppConfig-" plus appkey, so appkey
     * "demo" reads "hotAppConfig-demo". A null or empty appkey yields an empty map.
     */
    public Map<String, Object> getHotAppConfigByKey(String appkey) {
        Map<String, Object> hotAppConfig = new HashMap<>();
        if (StringUtils.isNotEmpty(appkey)) {
            Map<String, Object> extension = (Map<String, Object>) getConfig().get("extension");
            String key = "hotAppConfig-" + appkey;
            if (extension != null && extension.containsKey(key)) {
                hotAppConfig = (Map<String, Object>) extension.get(key);
            }
        }

        return hotAppConfig;
    }

    /**
     * Null before init, so every section getter depends on init having run.
     */
    public Map<String, Object> getConfig() {
        return config;
    }

    /**
     * Builds the effective HTTP client map in three steps: merge the local section with the remote
     * config, replace base URLs from saved preferences, then mark the saved default client. The
     * saved values are applied again on every call.
     */
    public Map<String, Object> getHttpConfig() {
        Map<String, Object> httpConfig = (Map<String, Object>) getConfig().get("httpConfig");
        Map<String, Object> remoteConfig = TemplateApplication.getInstance().getRemoteConfig();//远程配置
        httpConfig = JsonUtils.mergeMaps(httpConfig, remoteConfig);

        //获取本地保存的url
        String jsonUrls = PreferenceHelper.getString(context, TEMPLATE_GROUP, KEY_HTTP_URLS, "{}");
        // With nothing saved, the default "{}" parses to an empty map and no URL is replaced.
        Map<String, String> urls = GsonUtil.jsonToMap(jsonUrls, String.class, String.class);
        if (urls != null && !urls.isEmpty()) {
            for (String key : urls.keySet()) {
                //本地保存的url直接覆盖
                String updatedUrl = urls.get(key);
                // A saved URL replaces baseURL only for a client that exists and already has a
                // baseURL key. For example, saved {"api": X} changes api.baseURL and ignores names
                // not in httpConfig.
                if (StringUtils.isNotEmpty(updatedUrl) && httpConfig.containsKey(key)) {
                    Map<String, Object> http = (Map<String, Object>) httpConfig.get(key);
                    if (http.containsKey("baseURL")) {
                        http.put("baseURL", updatedUrl);
                    }
                }
            }
        }

        //设置默认http配置的key
        String defaultClient = PreferenceHelper.getString(context, TEMPLATE_GROUP, KEY_DEFAULT_CLIENT, "");
        // The named client gets isDefault true. Other clients are set to false only if they
        // already carry the flag, so clients without it stay unflagged.
        if (StringUtils.isNotEmpty(defaultClient)) {
            for (String key : httpConfig.keySet()) {
                Map<String, Object> clientConfig = (Map<String, Object>) httpConfig.get(key);
                if (key.equals(defaultClient)) {
                    clientConfig.put("isDefault", true);
                } else {
                    if (clientConfig.containsKey("isDefault")) {
                        clientConfig.put("isDefault", false);
                    }
                }
            }
        }

        return httpConfig;
    }

    /**
     * Returns the first client whose isDefault is true. If none is flagged, it falls back to the
     * client named "httpClient", and if that is also missing it returns an empty map. An isDefault
     * value that is not a Boolean fails the cast.
     */
    public Map<String, Object> getDefaultHttpClient() {
        Map<String, Object> httpConfig = getHttpConfig();
        String httpClient = "httpClient";
        for (String key : httpConfig.keySet()) {
            Map<String, Object> clientConfig = (Map<String, Object>) httpConfig.get(key);
            if (clientConfig.containsKey("isDefault")) {
                if ((boolean) clientConfig.get("isDefault")) {
                    httpClient = key;
                    break;
                }
            }
        }

        if (httpConfig.containsKey(httpClient)) {
            return (Map<String, Object>) httpConfig.get(httpClient);
        }

        return new HashMap<>();
    }

    /**
     * True only after setDefaultClient saved a non-empty name and clearDefaultClient has not run
     * since.
     */
    public boolean hasDefaultClient() {
        return StringUtils.isNotEmpty(PreferenceHelper.getString(context, TEMPLATE_GROUP, KEY_DEFAULT_CLIENT, ""));
    }

    public void clearDefaultClient() {
        // An empty name makes hasDefaultClient false and makes getHttpConfig skip the
        // default-client override.
        PreferenceHelper.putString(context, TEMPLATE_GROUP, KEY_DEFAULT_CLIENT, "");
    }

    /**
     * A registered handler takes precedence; otherwise the APP_ENV value comes from
     * ApkInstaller.getMetaData.
     */
    public String getEnv(Context context) {
        if (appConfigHandler != null) {
            return appConfigHandler.resolveEnv(context);
        } else {
            return ApkInstaller.getMetaData(context, "APP_ENV");
        }
    }

    public String getBuildUrl(Context context) {
        return ApkInstaller.getMetaData(context, "JENKINS_BUILD_URL");
    }

    public String getBuildNumber(Context context) {
        return ApkInstaller.getMetaData(context, "JENKINS_BUILD_NUMBER");
    }

    /**
     * Collects baseURL from each client whose useEncrypt is true, reading the merged view from
     * getHttpConfig. Clients without the flag are skipped.
     */
    public List<String> getEncryptBaseUrls() {
        List<String> baseURLs = new ArrayList<>();
        Map<String, Object> httpConfig = getHttpConfig();
        for (String httpName : httpConfig.keySet()) {
            Map<String, Object> clientConfig = (Map<String, Object>) httpConfig.get(httpName);
            if (clientConfig != null && clientConfig.containsKey("useEncrypt")) {
                if ((boolean) clientConfig.get("useEncrypt")) {
                    baseURLs.add((String) clientConfig.get("baseURL"));
                }
            }
        }

        return baseURLs;
    }

    /**
     * Replaces the whole codeOptions section; null becomes an empty map so getCodeOptions still
     * finds a map.
     */
    public void setCodeOptions(Map<String, Object> extension) {
        if (extension == null) {
            extension = new HashMap<>();
        }
        config.put("codeOptions", extension);
    }

    public void setHotThemeConfig(Map<String, Object> extension) {
        // A missing extension map is created and stored in config, so later hot-config getters see
        // what is written here.
        Map<String, Object> curExtension = (Map<String, Object>) getConfig().get("extension");
        if (curExtension == null) {
            curExtension = new HashMap<>();
            getConfig().put("extension", curExtension);
        }
        curExtension.put("hotThemeConfig", extension);
    }

    public void setHotAppConfig(Map<String, Object> extension) {
        Map<String, Object> curExtension = (Map<String, Object>) getConfig().get("extension");
        if (curExtension == null) {
            curExtension = new HashMap<>();
            getConfig().put("extension", curExtension);
        }
        curExtension.put("hotAppConfig", extension);
    }

    public void setHotAppConfigForKey(Map<String, Object> extension, String appkey) {
        // Uses the same "hotAppConfig-" plus appkey key format that getHotAppConfigByKey reads.
        Map<String, Object> curExtension = (Map<String, Object>) getConfig().get("extension");
        if (curExtension == null) {
            curExtension = new HashMap<>();
            getConfig().put("extension", curExtension);
        }
        String key = "hotAppConfig-" + appkey;
        curExtension.put(key, extension);
    }

    /**
     * Does nothing unless a hotThemeConfig map already exists; otherwise it sets imagePath on that
     * map in place.
     */
    public void setHotThemeImagePath(String imagePath) {
        Map<String, Object> curExtension = (Map<String, Object>) getConfig().get("extension");
        if (curExtension != null && curExtension.containsKey("hotThemeConfig")) {
            Map<String, Object> hotThemeConfig = (Map<String, Object>) curExtension.get("hotThemeConfig");
            hotThemeConfig.put("imagePath", imagePath);
            curExtension.put("hotThemeConfig", hotThemeConfig);
        }
    }

    /**
     * Empty URLs are ignored. A valid one is saved for the next init and also applied to the
     * current config.
     */
    public void setWebUrl(String webUrl) {
        if (StringUtils.isNotEmpty(webUrl)) {
            PreferenceHelper.putString(context, TEMPLATE_GROUP, KEY_WEB_URL, webUrl);
            config.put("mobileUrl", webUrl);
        }
    }

    /**
     * Empty names are ignored here, so clearing the default goes through clearDefaultClient.
     */
    public void setDefaultClient(String clientName) {
        if (StringUtils.isNotEmpty(clientName)) {
            PreferenceHelper.putString(context, TEMPLATE_GROUP, KEY_DEFAULT_CLIENT, clientName);
        }
    }

    public void setAppConfigHandler(AppConfigHandler appConfigHandler) {
        this.appConfigHandler = appConfigHandler;
    }

    public AppConfigHandler getAppConfigHandler() {
        return appConfigHandler;
    }

    /**
     * Preference keys, all stored under TEMPLATE_GROUP.
     */
    public static final String KEY_HTTP_URLS = "http_urls";
    public static final String KEY_RN_DEBUG_MODE = "rn_debug_mode";
    public static final String KEY_DEFAULT_CLIENT = "default_client";

    /**
     * Persists developer settings: HTTP URLs, the web URL, and the RN debug mode that
     * getSupportConfig reads.
     */
    public void saveHttpConfig(Map<String, Object> httpConfig, String webUrl, int rnDebugMode) {
        //将httpConfig保存到本地
        String httpUrlJson = GsonUtil.toJson(httpConfig);
        // getHttpConfig parses this JSON as client name to URL entries on each call.
        PreferenceHelper.putString(context, TEMPLATE_GROUP, KEY_HTTP_URLS, httpUrlJson);

        // Skipped by setWebUrl when webUrl is empty, so an existing saved URL stays.
        setWebUrl(webUrl);    //设置web地址

        //保存RN应用的调试模式
        PreferenceHelper.putInt(context, TEMPLATE_GROUP, KEY_RN_DEBUG_MODE, rnDebugMode);
    }
}
