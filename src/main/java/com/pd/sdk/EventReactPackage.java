/*
 * Builds the six native modules that React Native gets from this package and keeps a reference to
 * each one, so native code can push events into JS through them. Each send method hands its
 * argument to one module and drops the event while that module's field is still null, which is the
 * case until createNativeModules has run. Creating the modules also marks the RN instance as
 * created in ConfigUpdateManager and flushes its pending config update events.
 */
package com.pd.sdk;

import android.os.Bundle;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ViewManager;
import com.bridelia.android_log_sdk.rn.LogModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventReactPackage implements ReactPackage {

    /**
     * All six fields are null until createNativeModules runs, and each later call to it replaces
     * them with new modules bound to the new context. fabEventModule alone serves three of the
     * send methods.
     */
    private FabEventModule fabEventModule;
    private AppEventModule appEventModule;
    private RouterEventModule routerModule;
    private SdkEventModule sdkEventModule;
    private LogModule logModule;
    private UtilityModule utilityModule;

    /**
     * 发送sdk相关的FAB事件
     */
    public void sendAppFabEvent(WritableMap map) {
        if (fabEventModule != null) {
            fabEventModule.sendAppFABEvent(map);
        }
    }

    /**
     * 发送模块之间的交互事件
     * @param moudleName 模块名称，如router share等
     * @param bundle 事件参数
     */
    public void sendEvent (String moudleName, WritableMap bundle) {
        // Module-to-module events go through fabEventModule too, so they are lost whenever the FAB
        // module is absent.
        if (fabEventModule != null) {
            fabEventModule.sendEvent(moudleName, bundle);
        }
    }

    /**
     * 发送Log 统计事件
     */
    public void sendLogEvent(WritableMap bundle) {
        if (logModule != null) {
            logModule.sendLogEvent(bundle);
        }
    }
    /**
     * 发送其他FAB事件
     */
    public void sendRnFabEvent(Bundle bundle) {
        if (fabEventModule != null) {
            fabEventModule.sendRNFABEvent(bundle);
        }
    }

    /**
     * 发送router事件
     */
    public void sendRouterEvent(Bundle bundle) {
        if (routerModule != null) {
            routerModule.sendRouterEvent(bundle);
        }
    }

    /**
     * The modules are built and stored in one pass, so the send methods work on this package only
     * after React Native has asked it for its modules.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {

        List<NativeModule> moduleList = new ArrayList<>();  //NativeModule的目的是封装java代码，这就是封装好的NativeModule

        fabEventModule = new FabEventModule(reactContext);
        moduleList.add(fabEventModule);

        appEventModule = new AppEventModule(reactContext);
        moduleList.add(appEventModule);

        routerModule = new RouterEventModule(reactContext);
        moduleList.add(routerModule);

        sdkEventModule = new SdkEventModule(reactContext);
        moduleList.add(sdkEventModule);

        logModule = new LogModule(reactContext);
        moduleList.add(logModule);

        utilityModule = new UtilityModule(reactContext);
        moduleList.add(utilityModule);
        // RN is up: config updates from the splash can reach JS now
        ConfigUpdateManager.getInstance().setRnInstanceCreate(true);
        // This runs after every module field is assigned, so the flush happens with the full
        // module set in place.
        ConfigUpdateManager.getInstance().sendConfigUpdateEvents();
        return moduleList;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The package adds no native UI components.
        return Collections.emptyList();
    }
}
