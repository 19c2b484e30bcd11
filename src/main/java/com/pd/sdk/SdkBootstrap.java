/*
 * A process-wide singleton that holds the SDK setup: the ReactPackages to register, the SDK
 * listeners, the allowed hosts, the build interceptor and the host event listener. Chained setters
 * return this, and most of them write static ReactHostConfig fields. init stores the Application,
 * prepares RnPreferences, may write the debug host preference, and creates the AppReactNativeHost,
 * whose getPackages copies the packages list at the moment it is called. The event methods send
 * each event to every EventReactPackage in AppReactNativeHost.reactPackages.
 */
package com.pd.sdk;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.WritableMap;
import com.bridelia.android_log_sdk.LogApplicationType;
import com.bridelia.android_log_sdk.LogCategory;
import com.bridelia.android_log_sdk.LogCollectorManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 引导类+容器
 */
public class SdkBootstrap {

    public Application application;
    public AppReactNativeHost reactNativeHost;
    public HostEventListener hostEventListener;
    public ClientBuildInterceptor clientBuildInterceptor;
    /**
     * The host built in init reads this list whenever getPackages is called, so packages added
     * after init still appear if the host asks later.
     */
    private List<ReactPackage> packages;
    /**
     * Listeners are keyed by the simple name of their direct superclass, and only one listener is
     * kept per key.
     */
    private Map<String, AbstractSdk> listeners;
    private List<String> allowedHosts;

    private SdkBootstrap() {
        packages = new ArrayList<>();
        listeners = new HashMap<>();
        allowedHosts = new ArrayList<>();
    }

    private static SdkBootstrap instance;

    /**
     * The instance is created on first use, and every later call returns that same object.
     */
    public static SdkBootstrap getInstance() {
        if (instance == null) {
            synchronized (SdkBootstrap.class) {
                if (instance == null) {
                    instance = new SdkBootstrap();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live list, so callers that change it change the set of packages the host will
     * register.
     */
    public List<ReactPackage> getPackageList() {
        return packages;
    }

    public List<String> getAllowedHosts() {
        return allowedHosts;
    }

    public ClientBuildInterceptor getClientBuildInterceptor(){
        return clientBuildInterceptor;
    }



    /**
     * 注册Sdk监听器
     * 以监听器父类的类名作为键保存
     *
     * @param listener 监听器
     * @return 返回自身实例，可用于连续调用
     */
    public SdkBootstrap registerListener(AbstractSdk listener) {
        if (listener != null) {
            // For a class FooImpl extending Foo, the key is "Foo". A second listener with the same
            // superclass replaces the first. An anonymous subclass of Foo also gets the key "Foo".
            String key = listener.getClass().getSuperclass().getSimpleName();
            listeners.put(key, listener);
        }

        return this;
    }

    /**
     * 添加ReactPackage模块
     *
     * @param reactPackage ReactPackage
     */
    public SdkBootstrap addPackage(ReactPackage reactPackage) {
        packages.add(reactPackage);
        return this;
    }

    /**
     * 添加白名单host
     *
     * @param url 网址
     */
    public SdkBootstrap addAllowedHost(String url) {
        if (url.startsWith("http://")) {
            url = url.replace("http://", "");
        }
        if (url.startsWith("https://")) {
            url = url.replace("https://", "");
        }
        //剥离端口号
        String host = url.contains(":") ? url.substring(0, url.lastIndexOf(":")) : url;

        allowedHosts.add(host);
        return this;
    }

    public void clearAllowedHosts() {
        allowedHosts.clear();
    }

    /**
     * 根据类型获取相应的监听器
     *
     * @param key 类型
     * @return 返回相应的实现类
     */
    public AbstractSdk getListener(String key) {
        // Unknown keys give null, so callers must check the result.
        if (listeners.containsKey(key)) {
            return listeners.get(key);
        } else {
            return null;
        }
    }

    public HostEventListener getHostEventListener() {
        return hostEventListener;
    }


    public void init(Application application) {
        this.application = application;
        RnPreferences.getInstance().init(application);
        // When the local developer host is off, the developer host address is written under the
        // "debug_http_host" preference before the React host is built. If developerHost is
        // null, null is written.
        if (!ReactHostConfig.useLocalDeveloperHost) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("debug_http_host", ReactHostConfig.developerHost);
            editor.commit();
        }

        // ReactNativeHost
        reactNativeHost = new AppReactNativeHost(application) {
            @Override
            public void getPackages(List<ReactPackage> list) {
                list.addAll(packages);
            }
        };

        Map<String, String> startLog = new HashMap<>();
        startLog.put("desc", "Native初始化RN开始");
        LogCollectorManager.sharedInstance().recordDebug(LogCategory.APPLICATION, LogApplicationType.STARTUP_STEP.getValue(), startLog);
    }

    public boolean isAllowedUrl(String url) {
        try {
            URL newUrl = new URL(url);
            return isAllowedHost(newUrl.getHost());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public boolean isAllowedHost(String host) {
        if (allowedHosts != null) {
            for (int i = 0; i < allowedHosts.size(); i++) {
                // Matching is exact and case-sensitive through String.equals, so a subdomain or a
                // different letter case does not match.
                if (host.equals(allowedHosts.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }



    public void sendAppFabEvent(WritableMap map) {
        // When no EventReactPackage has been registered in the host, the loop does not run and the
        // event is dropped.
        for (int i = 0; i < AppReactNativeHost.reactPackages.size(); i++) {
            AppReactNativeHost.reactPackages.get(i).sendAppFabEvent(map);
        }
    }

    /**
     * 模块之间的交互事件
     * @param moudleName  模块名称：router,share，location，等
     * @param bundle 入参
     */
    public void sendEvent (String moudleName, WritableMap bundle) {
        for (int i = 0; i < AppReactNativeHost.reactPackages.size(); i++) {
            AppReactNativeHost.reactPackages.get(i).sendEvent(moudleName, bundle);
        }
    }
    /**
     * rn发过来的自定义事件
     */
    public void sendRnFabEvent(Bundle bundle) {
        for (int i = 0; i < AppReactNativeHost.reactPackages.size(); i++) {
            AppReactNativeHost.reactPackages.get(i).sendRnFabEvent(bundle);
        }
    }

    /**
     * 发送原生内部的日志数据
     */
    public void sendLogEvent(WritableMap bundle) {
        for (int i = 0; i < AppReactNativeHost.reactPackages.size(); i++) {
            AppReactNativeHost.reactPackages.get(i).sendLogEvent(bundle);
        }
    }


    /**
     * Each package forwards the bundle to its router module and skips it if that module has not
     * been created yet.
     */
    public void sendRouterEvent(Bundle bundle) {
        for (int i = 0; i < AppReactNativeHost.reactPackages.size(); i++) {
            AppReactNativeHost.reactPackages.get(i).sendRouterEvent(bundle);
        }
    }



    /**
     * 设置模块名称
     */
    public SdkBootstrap setMainModuleName(String moduleName) {
        // setMainModuleName and the setters below write static ReactHostConfig fields, so they change
        // state shared by every user of ReactHostConfig. They take effect only if called before the
        // code that reads those fields.
        ReactHostConfig.mainModuleName = moduleName;
        return this;
    }

    /**
     * 设置版本拦截器
     */
    public SdkBootstrap setClientBuildInterceptor(ClientBuildInterceptor clientBuildInterceptor) {
        // Unlike most setters here, this one is stored on the singleton and not in
        // ReactHostConfig.
        this.clientBuildInterceptor = clientBuildInterceptor;
        return this;
    }



    /**
     * 设置是否清除Cache
     */
    public SdkBootstrap setClearCache(boolean clearCache) {
        ReactHostConfig.clearCache = clearCache;
        return this;
    }

    /**
     * 设置开发主机地址
     */
    public SdkBootstrap setDeveloperHost(String developerHost) {
        ReactHostConfig.developerHost = developerHost;
        return this;
    }

    /**
     * 设置是否是生产环境
     */
    public SdkBootstrap setProduct(boolean isProduct) {
        ReactHostConfig.isProduct = isProduct;
        return this;
    }

    /**
     * 设置RN文件名称
     */
    public SdkBootstrap setRnFileName(String rnFileName) {
        ReactHostConfig.rnFileName = rnFileName;
        return this;
    }

    /**
     * 设置主组件名称
     */
    public SdkBootstrap setMainComponentName(String mainComponentName) {
        ReactHostConfig.mainComponentName = mainComponentName;
        return this;
    }



    /**
     * 设置宿主与SDK交互监听器
     */
    public SdkBootstrap setHostEventListener(HostEventListener hostEventListener) {
        // The listener is only stored here and is read through getHostEventListener.
        this.hostEventListener = hostEventListener;
        return this;
    }

    /**
     * 设置是否使用本地开发主机；为false时会将开发主机地址写入debug_http_host
     *
     * @param useLocalDeveloperHost true为开启；false为关闭
     */
    public SdkBootstrap setUseLocalDeveloperHost(boolean useLocalDeveloperHost) {
        ReactHostConfig.useLocalDeveloperHost = useLocalDeveloperHost;
        return this;
    }

    /**
     * 是否启动调试功能
     */
    public SdkBootstrap setUseDeveloperSupport(boolean useDeveloperSupport) {
        // This decides whether the delegate's onKeyUp opens the dev menu and handles the
        // double-tap-R reload, provided the host reads this field.
        ReactHostConfig.useDeveloperSupport = useDeveloperSupport;
        return this;
    }
}
