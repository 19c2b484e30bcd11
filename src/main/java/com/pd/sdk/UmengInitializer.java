/*
 * Starts the Umeng stack in two stages from the values in AppConfigManager. initPreSdk registers
 * the ACCS push client and pre-initializes Umeng when an app key is configured. It runs initSdk
 * right away only when the current process is not the main one. initSdk enables Umeng logging and
 * analytics and the statistics manager, adds WeChat sharing when both WeChat values exist, and
 * starts SdkLauncher when a secret exists. Both stages skip all SDK calls when umAppKey is missing
 * or empty.
 */
package com.pd.sdk;

import android.content.Context;

import com.solneria.template.TemplateApplication;
import com.bridelia.android_log_sdk.LogApplicationType;
import com.bridelia.android_log_sdk.LogCategory;
import com.bridelia.android_log_sdk.LogCollectorManager;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.socialize.PlatformConfig;

import java.util.HashMap;
import java.util.Map;

public class UmengInitializer {
    /**
     * 初始化友盟PreSDK
     */
    public static void initPreSdk(Context appContext) {
        HashMap<String, String> ep = new HashMap<>();
        ep.put("desc", "友盟PreSDK初始化");
        LogCollectorManager.sharedInstance().recordDebug(LogCategory.APPLICATION, LogApplicationType.STARTUP_STEP.getValue(), ep);
        // Key and secret default to empty strings when absent, so an app without a Umeng key skips
        // every SDK call below.
        Map<String, Object> umConfig = AppConfigManager.getInstance().getConfig();
        // 获取友盟Key
        String umKey = umConfig.containsKey("umAppKey") ? (String) umConfig.get("umAppKey") : "";
        String umSecret = umConfig.containsKey("umAppSecret") ? (String) umConfig.get("umAppSecret") : "";
        // 判断是否配置了友盟相关信息
        if (StringUtils.isNotEmpty(umKey)) {
            try {
                AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
                // The key is given to ACCS with an umeng: prefix, and the config tag default is
                // the same tag later set on TaobaoRegister.
                builder.setAppKey("umeng:" + umKey);
                builder.setAppSecret(umSecret);
                builder.setTag("default");
                ACCSClient.init(appContext, builder.build());
                TaobaoRegister.setAccsConfigTag(appContext, "default");
            } catch (Exception e) {
                // A push setup failure is only printed, so Umeng pre-initialization below still
                // runs.
                e.printStackTrace();
            }
            // 预初始化友盟SDK
            UMConfigure.preInit(appContext, umKey, TemplateApplication.marketChannel);
            // 非主进程时完成余下SDK初始化
            if (!UMUtils.isMainProgress(appContext)) {
                // In the main process this method stops after preInit; any other process finishes
                // the full setup at once.
                initSdk(appContext);
            }
        }
    }

    /**
     * 初始化友盟SDK
     */
    public static void initSdk(Context appContext) {
        // A null context returns before any config is read or any event is logged.
        if (appContext == null) {
            return;
        }
        HashMap<String, String> ep = new HashMap<>();
        ep.put("desc", "友盟SDK初始化");
        LogCollectorManager.sharedInstance().recordDebug(LogCategory.APPLICATION, LogApplicationType.STARTUP_STEP.getValue(), ep);
        // 读取app基本配置参数
        Map<String, Object> umConfig = AppConfigManager.getInstance().getConfig();
        // 获取友盟Key
        String umKey = umConfig.containsKey("umAppKey") ? (String) umConfig.get("umAppKey") : "";
        String umSecret = umConfig.containsKey("umAppSecret") ? (String) umConfig.get("umAppSecret") : "";
        // 是否打印日志
        boolean showLog = (boolean) AppConfigManager.getInstance().getLoggerConfig().get("debugLog");
        // 判断是否配置了友盟相关信息
        if (StringUtils.isNotEmpty(umKey)) {
            // 设置日志开关
            UMConfigure.setLogEnabled(showLog);
            // 初始化友盟SDK
            UMConfigure.init(appContext, umKey, TemplateApplication.marketChannel, UMConfigure.DEVICE_TYPE_PHONE, umSecret);
            // 设置页面收集模式
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            // 初始化数据统计组件
            StatisticsManager.getInstance().init(appContext, umKey, TemplateApplication.marketChannel, ApkInstaller.getVersionName(appContext));
            // 设置微信key和secret及文件Provider
            if (StringUtils.isNotEmpty((String) AppConfigManager.getInstance().getWeChatConfig().get("k")) && StringUtils.isNotEmpty((String) AppConfigManager.getInstance().getWeChatConfig().get("s"))) {
                // Both WeChat values must be non-empty; the file provider authority is the package
                // name plus .fileprovider.
                PlatformConfig.setWeixin((String) AppConfigManager.getInstance().getWeChatConfig().get("k"), (String) AppConfigManager.getInstance().getWeChatConfig().get("s"));
                PlatformConfig.setWXFileProvider(appContext.getPackageName() + ".fileprovider");
            }
            // 配置了友盟Secret时启动
            if (StringUtils.isNotEmpty(umSecret)) {
                // Started only when umAppSecret is non-empty, after the analytics and WeChat setup
                // above.
                SdkLauncher.getInstance(appContext).start();
            }
        }
    }
}
