/*
 * Bootstraps the app process: onCreate runs a fixed chain of setup steps, and subclasses adjust it
 * through the abstract hooks that those steps call. Most steps read AppConfigManager, so
 * initAppConfig runs first. Shared state is the static instance, which later steps read through
 * getInstance(), and the static marketChannel, which loadMarketChannel must resolve before the log
 * collector and tools SDK read it. The initialized flag stops the chain from running twice, and
 * exitApp is the shared shutdown path used by the root check and available to callers.
 */
package com.solneria.template;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.solneria.hotsources.bean.ServerTimeVO;
import com.solneria.template.view.MainActivity;
import com.learnium.RNDeviceInfo.JHDeviceManager;
import com.learnium.RNDeviceInfo.netInfo.NetInfoManager;
import com.pd.sdk.SupportConfigUtils;
import com.pd.sdk.ModuleRegistry;
import com.pd.sdk.StringUtils;
import com.pd.sdk.RootDetector;
import com.pd.sdk.SdkInitializer;
import com.pd.sdk.ooO0O0o;
import com.pd.sdk.WritableMapUtils;
import com.pd.sdk.ConfigManager;
import com.pd.sdk.ApiSubscriber;
import com.pd.sdk.RetrofitHelper;
import com.pd.sdk.ConvertUtils;
import com.pd.sdk.DateUtils;
import com.pd.sdk.SdkBootstrap;
import com.pd.sdk.RnCommonPackage;
import com.pd.sdk.AppConfigManager;
import com.pd.sdk.ActivityStackManager;
import com.pd.sdk.HotUpdateCallback;
import com.pd.sdk.DownloadManager;
import com.pd.sdk.HotUpdateConfig;
import com.pd.sdk.TemplateRequestHandler;
import com.pd.sdk.ServerTimeService;
import com.pd.sdk.UmengInitializer;
import com.pd.sdk.PushManager;
import com.pd.sdk.HttpClientHelper;
import com.pd.sdk.RnCorePackage;
import com.pd.sdk.OkHttpConfigurator;
import com.pd.sdk.ForceUpdateChecker;
import com.pd.sdk.SdkModule;
import com.pd.sdk.CipherProvider;
import com.pd.sdk.ApkDownloader;
import com.pd.sdk.LifecycleManager;
import com.pd.sdk.ChannelReader;
import com.pd.sdk.MarketChannelReader;
import com.pd.sdk.DesensitizeRule;
import com.pd.sdk.RnBridgePlugin;
import com.bridelia.android_log_sdk.LogApplicationType;
import com.bridelia.android_log_sdk.LogCategory;
import com.bridelia.android_log_sdk.LogCollectorManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.utils.UMUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用启动。该类汇总了所有准备过程步骤，并通过模板方法供App继承处理各自特殊的启动步骤。
 */
public abstract class TemplateApplication extends Application {
    /**
     * 标识应用是否已初始化
     */
    private boolean initialized = false;
    /**
     * 上次手动更新的时间
     */
    private long lastUpdateTime = 0;
    /**
     * 手动更新的最小间隔，即3秒
     */
    public static final long THROTTLE_INTERVAL = 3000;
    /**
     * 渠道号，当前默认为内测
     */
    public static String marketChannel = "internal";
    /**
     * 单例方式提供应用实例
     */
    private static TemplateApplication instance;

    /**
     * Returns null until onCreate assigns instance, so any code that runs before that point sees
     * no application.
     */
    public static TemplateApplication getInstance() {
        return instance;
    }

    /**
     * 获取服务器时间
     */
    private void getServerTimeSync() {
        // Fetches the server clock once at startup; a positive currentTime updates DateUtils and
        // ConfigManager with the absolute value, while the log collector is handed an offset
        // (server time minus DateUtils.currentTimeMillis() read right after setServerTime).
        HttpClientHelper.getInstance().createService(ServerTimeService.class).getServerTime().subscribe(new ApiSubscriber<ServerTimeVO>(this) {
            @Override
            public void onNext(ServerTimeVO serverTimeVO) {
                if (serverTimeVO == null) {
                    return;
                }
                long serverTime = serverTimeVO.getCurrentTime();
                if (serverTime > 0) { // 更新服务器时间补偿
                    DateUtils.setServerTime(serverTime);
                    ConfigManager.getInstance().setServerTime(serverTime);
                    LogCollectorManager.sharedInstance().setServerTime(serverTime - DateUtils.currentTimeMillis());//更新日志系统的服务器时间
                }
                // Unsubscribing after the first value, and also on error, keeps the subscription
                // to a single result; a null VO returns early and skips this call.
                unsubscribe();
            }
            @Override
            public void onError(Throwable e) {
                unsubscribe();
            }
            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 启动更新检查
     */
    public WritableMap checkAppVersion(Map<String, Object> param) {
        // Builds the reply map: "update" is 1 with the new version name, or 0 with "" as the
        // version, so callers always get both keys.
        boolean needUpdate = ApkDownloader.getInstance().hasUpdate();
        WritableMap reactMap = Arguments.createMap();
        reactMap.putInt("update", needUpdate ? 1 : 0);
        reactMap.putString("version", needUpdate ? ApkDownloader.getInstance().getNewVersionName() : "");

        Map<String, String> logMap = new HashMap<>();
        logMap.put("desc", "检查APP是否有更新");
        // The reply is flattened to strings and merged after "desc", so the log entry carries
        // update and version as text.
        logMap.putAll(WritableMapUtils.writableMapToStringMap(reactMap));
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, "checkAppVersion", logMap);
        return reactMap;
    }

    /**
     * 退出
     */
    public void exitApp() {
        try {
            // Releases the log collector first, then records the close and session-end events;
            // both run before the delayed kill below.
            LogCollectorManager.sharedInstance().release(this);
            //增加退出时日志
            LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, LogApplicationType.CLOSE.getValue(), false, null);
            LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, LogApplicationType.SESSION_END.getValue(), true, null);

            // new Handler() binds to the calling thread's Looper, so exitApp needs a thread that
            // has one; the 200 ms delay lets the rest of this try block finish before the process
            // dies.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    /**清除栈中Activity**/
                    ActivityStackManager.finishAll();
                    // An analytics failure is only logged, so killProcess still runs after it.
                    try {
                        MobclickAgent.onKillProcess(getApplicationContext());
                    } catch (Exception e) {
                        Map<String, String> logMap = new HashMap<>();
                        logMap.put("desc", "MobclickAgent kill exception");
                        logMap.put("message", e.getLocalizedMessage());
                        LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, LogApplicationType.EXCEPTION.getValue(), true, logMap);
                    }
                    //关闭程序
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 200);

            // 仅当该类存在时才继续处理
            Class.forName("com.pd.sdk.ooO0O0o");
            // Runs only when the class lookup above succeeds; a missing class is swallowed by the
            // empty catch, and the kill posted earlier still fires.
            ooO0O0o.getInstance().reset(null);
        } catch (ClassNotFoundException ignore) {
        } catch (Exception e) {
            Map<String, String> logMap = new HashMap<>();
            logMap.put("desc", "退出APP异常");
            logMap.put("message", e.getLocalizedMessage());
            LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, LogApplicationType.EXCEPTION.getValue(), true, logMap);
        }
    }

    /**
     * 初始化热更新
     */
    public void initHotUpdate() {
        // The download manager is initialised before the callback is built from the subclass's
        // getHotfixConfig(), and that callback then becomes the lifecycle handler of the activity
        // stack.
        DownloadManager.getInstance().init(this);
        HotUpdateCallback hotUpdateCallback = new HotUpdateCallback(getHotfixConfig());
        ActivityStackManager.register(this).setLifeCycleHandler(hotUpdateCallback);
    }

    /**
     * 初始化App相关配置
     */
    public void initAppConfig() {
        AppConfigManager.getInstance().init(this);
    }

    /**
     * 开启设备信息合规模式
     */
    public void enableConformance() {
        // Sets a static, process-wide flag on JHDeviceManager, so it affects every later use of
        // that class in the process.
        JHDeviceManager.isConformance = true;
    }

    /**
     * 初始化 SDK 模块
     */
    public void initSdkModules() {
        // Depends on instance being set already; onCreate assigns it before it calls this step.
        HttpClientHelper.getInstance().init(getInstance());
        ModuleRegistry.getInstance().register(new SdkModule());
    }

    /**
     * 初始化工具SDK
     */
    public void initToolsSdk() {
        Map<String, String> logMap = new HashMap<>();
        logMap.put("desc", "资源热更库初始化");
        LogCollectorManager.sharedInstance().recordDebug(LogCategory.APPLICATION, LogApplicationType.STARTUP_STEP.getValue(), logMap);

        // The subclass hook runs first and gets the singleton builder; this chain then sets the
        // channel, production (true only when env equals "production"), the toolsAppKey and "s"
        // values, and toolsUrl, and calls init last.
        configureTools(ConfigManager.getInstance())
                .setMarketChannel(marketChannel)
                .setProduction("production".equals(AppConfigManager.getInstance().getEnv(this)))
                .setAppKey((String) AppConfigManager.getInstance().getToolsConfig().get("toolsAppKey"), (String) AppConfigManager.getInstance().getToolsConfig().get("s"))
                .setToolsUrl((String) AppConfigManager.getInstance().getToolsConfig().get("toolsUrl")).init(this);
    }

    /**
     * 用户信息初始化
     */
    public void initUserInfo() {
        Map<String, String> logMap = new HashMap<>();
        logMap.put("desc", "用户信息初始化");
        LogCollectorManager.sharedInstance().recordDebug(LogCategory.APPLICATION, LogApplicationType.STARTUP_STEP.getValue(), logMap);
        // init must come before load so the manager has its context when loading.
        PushManager.getInstance().init(this);
        PushManager.getInstance().load();
    }

    /**
     * 初始化Log
     */
    public void initLogCollector() {
        Map<String, Object> logConfig = AppConfigManager.getInstance().getLoggerConfig();
        // The cast unboxes directly, so the logger config must contain a "debugLog" boolean.
        boolean isDebugLog = (boolean) logConfig.get("debugLog");

        //设置常用脱敏字段
        Map<String, DesensitizeRule> commonDesensitizationMap = new HashMap<>();
        DesensitizeRule parseRule = null;
        // "logFilter" must be a list of maps. "start", "end" and "starLength" are read as strings
        // and converted with ConvertUtils.
        for (Map filterItem : (List<Map>) logConfig.get("logFilter")) {
            String key = (String) filterItem.get("key");
            // An entry with both start and end yields a rule, with starLength as an optional third
            // argument; otherwise null is stored for the key. Example:
            // {"key":"phone","start":"3","end":"4"} gives DesensitizeRule(3, 4). A repeated key
            // keeps the later entry.
            if (filterItem.containsKey("start") && filterItem.containsKey("end")) {
                int start = ConvertUtils.toInt((String) filterItem.get("start"));
                int end = ConvertUtils.toInt((String) filterItem.get("end"));
                if (filterItem.containsKey("starLength")) {
                    int star = ConvertUtils.toInt((String) filterItem.get("starLength"));
                    parseRule = new DesensitizeRule(start, end, star);
                } else {
                    parseRule = new DesensitizeRule(start, end);
                }
            } else {
                parseRule = null;
            }
            commonDesensitizationMap.put(key, parseRule);
        }

        // Channel is the raw reader value, while marketChannel is the resolved field with its
        // default. Uploads are capped at 500, and init, which comes last, takes logUrl and logFile
        // from the logger config.
        LogCollectorManager.sharedInstance()
                .setChannel(MarketChannelReader.getChannelName(this))
                .setMarketChannel(marketChannel)
                .setDebugMode(isDebugLog)
                .setUploadMaxLimit(500)
                .setMappingUrl(AppConfigManager.getInstance().getBuildUrl(this))
                .addCommonDesensitizationMap(commonDesensitizationMap)
                .init(getApplicationContext(), (String) logConfig.get("logUrl"), (String) logConfig.get("logFile"));
    }

    public void initClientIpHost() {
        // The host is the toolsUrl value with the path /ops/client-ip-address appended.
        NetInfoManager.getInstance().setToolsHost((String) AppConfigManager.getInstance().getToolsConfig().get("toolsUrl") + "/ops/client-ip-address");
    }

    /**
     * 渠道标示
     */
    public void loadMarketChannel() {
        String marketChannelInner = MarketChannelReader.getChannelName(this);
        // An empty or null channel from the reader leaves the current value, "internal" by
        // default.
        if (StringUtils.isNotEmpty(marketChannelInner)) {
            marketChannel = marketChannelInner;
        }
    }

    /**
     * 检查模拟器和ROOT
     */
    public void checkRootDevice() {
        Map<String, Object> deviceConfig = AppConfigManager.getInstance().getSecurityConfig();
        // Checks run only when isRoot is present and true. An emulator or a rooted device triggers
        // exitApp, which only schedules the kill, so onCreate keeps running the later steps for up
        // to 200 ms.
        if (deviceConfig.containsKey("isRoot") && (((boolean) deviceConfig.get("isRoot")))) {
            if (JHDeviceManager.isEmulator()) {
                exitApp();
            }
            RootDetector rootDetector = new RootDetector(this);
            if (rootDetector.isRooted()) {
                exitApp();
            }
        }
    }

    /**
     * 手动检查更新
     */
    public void updateAppVersion(Map<String, Object> params) {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        Map<String, String> logMap = new HashMap<>();
        // The check is strictly greater than, so calls at 10000 and 12000 run once, a call at
        // 13001 runs again, and a gap of exactly 3000 is ignored. lastUpdateTime moves forward
        // even when the top activity is not MainActivity; in that case an entry with an empty map
        // is logged.
        if (currentTime - lastUpdateTime > THROTTLE_INTERVAL) {
             lastUpdateTime = currentTime;
            Activity topActivity = ActivityStackManager.getTopActivity();
            if (topActivity instanceof MainActivity) {
                ApkDownloader.getInstance().startWithoutDialog(topActivity);
                logMap.put("desc", "APP手动版本更新");
            }
            LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, "updateAppVersion",logMap);
        }
    }

    /**
     * 统计初始化
     */
    public void initAnalytics() {
        UmengInitializer.initPreSdk(this);
        // Application.onCreate runs in every process of the app; the pre-init happens in each one,
        // but the full SDK init only in the main process.
        if (UMUtils.isMainProgress(this)) {
            UmengInitializer.initSdk(this);
        }
    }

    /**
     * 初始化Lifecycle
     */
    public void initLifecycle() {
        LifecycleManager.getInstance().register(this);
    }

    /**
     * 初始化RN
     */
    public void initRnBundle() {
        Map<String, Object> supportConfig = AppConfigManager.getInstance().getSupportConfig();
        Map<String, String> logMap = new HashMap<>();
        logMap.put("desc", "初始化CP库");
        logMap.put("supportConfig", SupportConfigUtils.toJsonString(supportConfig));
        LogCollectorManager.sharedInstance().recordDebug(LogCategory.APPLICATION, LogApplicationType.STARTUP_STEP.getValue(), logMap);

        // Clear-cache is set before the subclass hook, so configureRn can override it. The allowed
        // hosts and the fixed settings below are applied after the hook and take priority over it.
        SdkBootstrap.getInstance().setClearCache(true);
        SdkBootstrap bootstrap = configureRn(SdkBootstrap.getInstance());
        for (String allowedHost : AppConfigManager.getInstance().getAllowedHosts()) {
            bootstrap.addAllowedHost(allowedHost);
        }
        // setUseDeveloperSupport unboxes the Boolean, so the support config must contain
        // "rnDebug". setProduct follows the same "production" env test as the tools SDK.
        bootstrap.addPackage(new RnCorePackage())
                        .addPackage(new RnCommonPackage())
                        .addPackage(new RnBridgePlugin())
                        .setHostEventListener( new TemplateRequestHandler())
                        .setClientBuildInterceptor(new OkHttpConfigurator())
                        .setMainModuleName("src/index")
                        .setMainComponentName("RN")
                        .setRnFileName("android-rn.zip")
                        .setProduct("production".equals(AppConfigManager.getInstance().getEnv(this)))
                        .setUseDeveloperSupport((Boolean) supportConfig.get("rnDebug"))
                        .setUseLocalDeveloperHost(true)
                        .init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SdkInitializer.init runs on every call, before the guard; only the steps below are
        // skipped on a repeat call.
        SdkInitializer.init(this);
        if (initialized) {
            return;
        }
        initialized = true;
        instance = this;

        // Config first, then modules (which need instance), then the channel, so the logger set up
        // next records the resolved channel.
        initAppConfig();
        initSdkModules();
        loadMarketChannel();
        // 初始化Log
        initLogCollector();
        // 监测ROOT设备
        checkRootDevice();
        // 用户初始化
        initUserInfo();
        // Analytics starts after the root check, so a device marked for exit still reaches it
        // while the kill is pending.
        initAnalytics();
        // 初始化RN
        initRnBundle();
        //初始化工具SDK
        initToolsSdk();
        // Reads toolsUrl from the same tools config that initToolsSdk just used.
        initClientIpHost();
        //启动时调度同步服务器时间
        getServerTimeSync();
        // 查询强制更新的版本
        ForceUpdateChecker.getInstance().checkForceUpdate(this);
        // 初始化热更新
        initHotUpdate();
        // APP生命周期回调
        initLifecycle();
    }

    /**
     * 获取ReactNative相关配置
     */
    public abstract CipherProvider getRnConfig();

    /**
     * 获取热更新相关配置
     *
     * @return 热更新配置对象
     */
    public abstract HotUpdateConfig getHotfixConfig();

    public abstract Map<String, Object> getAppConfig();

    public abstract Map<String, Object> getRemoteConfig();

    /**
     * Called from initToolsSdk with the ConfigManager singleton; the object returned is the one
     * the remaining chain configures and initialises.
     */
    public abstract ConfigManager configureTools(ConfigManager builder);

    /**
     * Called from initRnBundle with the SdkBootstrap singleton after clear-cache is set; allowed
     * hosts, packages and the fixed settings are added to whatever this returns.
     */
    public abstract SdkBootstrap configureRn(SdkBootstrap builder);
}
