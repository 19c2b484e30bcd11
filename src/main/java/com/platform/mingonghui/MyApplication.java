/*
 * Customizes the template application: it supplies remote config, hotfix and cipher providers,
 * registers six modules on the bootstrap, and starts SdkInitializer2 once conformance is enabled.
 * initSdk and getRemoteConfig both compare a decoded string against the environment reported by
 * AppConfigManager and branch on the result. onCreate hands the context to EnvironmentChecker
 * before the base onCreate runs, so anything the base class triggers during creation can already
 * use it. Every key and value is decoded from byte arrays through StringDecoder, either when the
 * class loads or when an instance is created.
 */
package com.platform.mingonghui;

import com.baidu.idl.face.platform.listener.IInitCallback;
import com.solneria.template.TemplateApplication;
import com.pd.sdk.AppConfigManager;
import com.pd.sdk.CipherProvider;
import com.pd.sdk.ConfigManager;
import com.pd.sdk.EnvironmentChecker;
import com.pd.sdk.HotUpdateConfig;
import com.pd.sdk.SdkBootstrap;
import com.pd.sdk.SdkDataProvider;
import com.pd.sdk.SdkInfoProvider;
import com.pd.sdk.SdkInitializer2;
import com.pd.sdk.SdkModuleA;
import com.pd.sdk.SdkModuleB;
import com.pd.sdk.SdkModuleC;
import com.pd.sdk.SdkModuleD;
import com.pd.sdk.SdkModuleE;
import com.pd.sdk.SdkModuleF;
import com.pd.sdk.SplashLauncher;
import com.pd.sdk.StringDecoder;
import com.bridelia.android_log_sdk.LogCollectorManager;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends TemplateApplication {

    /**
     * Class-level keys that initSdk uses for the two entries of its config map. They are decoded
     * once, when the class loads.
     */
    private static final String statusKey = StringDecoder.decode(new byte[]{}, "");
    private static final String modeKey = StringDecoder.decode(new byte[]{}, "");
    private static final String accountKey = StringDecoder.decode(new byte[]{}, "");

    /**
     * Instance keys for getRemoteConfig: the three group keys name the nested maps, and the three
     * item keys are reused inside every group, so each group holds three entries.
     */
    private String firstGroupKey = StringDecoder.decode(new byte[] {}, "");
    private String secondGroupKey = StringDecoder.decode(new byte[] {}, "");
    private String thirdGroupKey = StringDecoder.decode(new byte[] {}, "");
    private String firstItemKey = StringDecoder.decode(new byte[] {}, "");
    private String secondItemKey = StringDecoder.decode(new byte[] {}, "");
    private String thirdItemKey = StringDecoder.decode(new byte[] {}, "");

    static {
        // Loads a native library as soon as the class is initialized, before any instance method
        // can run. If the load fails, UnsatisfiedLinkError is thrown and class initialization
        // stops.
        System.loadLibrary(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Builds a two-entry map and passes it to SdkInitializer2 with null as the third argument. It
     * is called only from enableConformance, after the base implementation has run.
     */
    private void initSdk(){
        Map<String, Object> sdkConfig = new HashMap<>();
        // Both config values are chosen by whether the current environment matches
        boolean envMatches = StringDecoder.decode(new byte[]{}, "").equals(AppConfigManager.getInstance().getEnv(this));
        // Each branch decodes its own byte array for the status entry.
        sdkConfig.put(statusKey, envMatches
                ? StringDecoder.decode(new byte[]{11, 26, 83, 25, 19, 75, 9, 7, 66, 87, 23, 20, 0, 2, 84, 81, 78, 88, 8, 7, 69, 91, 10, 93}, "")
                : StringDecoder.decode(new byte[]{89, 29, 92, 73, 68, 65, 85, 3, 81, 10, 80, 24, 82, 5, 91, 1, 26, 84, 90, 0, 74, 11, 94, 81}, ""));
        sdkConfig.put(modeKey, envMatches ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""));

        // The callback only records outcomes through LogCollectorManager; neither success nor
        // failure changes any state of this class.
        SdkInitializer2.getInstance().init(this, sdkConfig, null, new IInitCallback() {
            @Override
            public void initSuccess() {
                LogCollectorManager.sharedInstance().recordInfo(StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void initFailure(int errCode, String errMsg) {
                // On failure, the error code is stored as a string next to the message, and the
                // entry is recorded with the boolean flag set to true, which the success path does
                // not pass.
                Map<String, String> additionalInfoMap = new HashMap<>();
                additionalInfoMap.put(StringDecoder.decode(new byte[]{}, ""), String.valueOf(errCode));
                additionalInfoMap.put(StringDecoder.decode(new byte[]{}, ""), errMsg);
                LogCollectorManager.sharedInstance().recordInfo(StringDecoder.decode(new byte[]{}, ""), true, additionalInfoMap);
            }
        });
    }

    @Override
    public Map<String, Object> getAppConfig() {
        // Returns a new empty map on every call, so the base class receives no app-specific
        // settings.
        return new HashMap<>();
    }

    @Override
    public void exitApp() {
        super.exitApp();
    }

    @Override
    public Map<String, Object> getRemoteConfig() {
        // Raw maps are used, so values of any type can be stored. When the environment does not
        // match, the returned map is empty.
        Map config = new HashMap();
        if (StringDecoder.decode(new byte[]{}, "").equals(AppConfigManager.getInstance().getEnv(this))) {
            Map deviceInfo = new HashMap();
            // The three groups share the same item keys and stay separate only because each is
            // nested under its own group key; if two group keys decoded equal, the later put would
            // replace the earlier group.
            deviceInfo.put(firstItemKey, SdkInfoProvider.getInstance().getModel());
            deviceInfo.put(secondItemKey, SdkInfoProvider.getInstance().getBrand());
            deviceInfo.put(thirdItemKey, SdkInfoProvider.getInstance().getOsVersion());
            config.put(firstGroupKey, deviceInfo);
            Map hardwareInfo = new HashMap();
            hardwareInfo.put(firstItemKey, SdkInfoProvider.getInstance().getCpuAbi());
            hardwareInfo.put(secondItemKey, SdkInfoProvider.getInstance().getManufacturer());
            hardwareInfo.put(thirdItemKey, SdkInfoProvider.getInstance().getSerialNumber());
            config.put(secondGroupKey, hardwareInfo);
            Map displayInfo = new HashMap();
            displayInfo.put(firstItemKey, SdkInfoProvider.getInstance().getScreenSize());
            displayInfo.put(secondItemKey, SdkInfoProvider.getInstance().getLanguage());
            displayInfo.put(thirdItemKey, SdkInfoProvider.getInstance().getDensity());
            config.put(thirdGroupKey, displayInfo);
        }
        return config;
    }

    @Override
    public HotUpdateConfig getHotfixConfig() {
        // A new SplashLauncher instance serves as the hotfix config on each call.
        return new SplashLauncher();
    }

    @Override
    public CipherProvider getRnConfig() {
        // A new SdkDataProvider instance serves as the cipher provider on each call.
        return new SdkDataProvider();
    }

    @Override
    public SdkBootstrap configureRn(SdkBootstrap rnManager) {
        // Adds the six modules in a fixed order and returns the same bootstrap that was passed in,
        // so the caller can keep chaining.
        rnManager
                .addPackage(new SdkModuleA())
                .addPackage(new SdkModuleB())
                .addPackage(new SdkModuleC())
                .addPackage(new SdkModuleD())
                .addPackage(new SdkModuleE())
                .addPackage(new SdkModuleF());
        return rnManager;
    }

    @Override
    public void enableConformance() {
        // The base behavior runs first, and only then does initSdk start the SDK.
        super.enableConformance();
        initSdk();
    }

    @Override
    public void initAnalytics() {
        super.initAnalytics();
    }

    @Override
    public void onCreate() {
        EnvironmentChecker.setContext(this);
        super.onCreate();
    }

    @Override
    public ConfigManager configureTools(ConfigManager builder) {
        // Returns the builder unchanged, adding no tools.
        return builder;
    }
}
