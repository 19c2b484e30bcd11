/*
 * Connects a React Native instance to a FragmentActivity. onCreate calls loadApp, which reuses the
 * ReactInstanceManager from ReactInstanceCache or builds a new one through AppReactNativeHost,
 * starts the app in a new root view and makes that view the activity's content. Lifecycle, back,
 * new-intent, activity-result and key calls reach the manager only when one exists, so before
 * loadApp they do nothing and return false. A permission result is stored as a callback and handed
 * to the listener on the next onHostResume.
 */
package com.pd.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;
import com.bridelia.android_log_sdk.LogApplicationType;
import com.bridelia.android_log_sdk.LogCategory;
import com.bridelia.android_log_sdk.LogCollectorManager;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * 辅助类，用于构建自定义的React Native Activity。
 * 其功能包括：
 * 1. 将React Native实例接入到Activity中:
 * - 在activity生命周期方法中转发到ReactInstanceManager。
 * - 处理硬件后退事件。
 * - 如果启用了开发人员模式，则处理DOUBLE-TAP-R和MENU按键。
 *
 * 2.创建和呈现ReactRootView。
 *
 * 3.其他辅助功能，包括:
 * - 将回调转发到权限监听器
 * - createRootView()创建ReactRootView的实例。
 * - 在构造函数中获取mainComponentName。
 */
public class ReactActivityDelegate {

  /**
   * The only constructor sets this to null, so getContext always falls back to fragmentActivity.
   */
  @Nullable private final Activity activity;
  @Nullable private final FragmentActivity fragmentActivity;
  @Nullable private final String mainComponentName;
  private ReactInstanceManager reactInstanceManager;
  @Nullable private Callback permissionCallback;
  @Nullable private DoubleTapReloadRecognizer doubleTapRecognizer;
  @Nullable private PermissionListener permissionListener;
  @Nullable public ReactRootView reactRootView;
  private AppReactNativeHost reactNativeHost;

  public ReactActivityDelegate(FragmentActivity fragmentActivity, @Nullable String mainComponentName, AppReactNativeHost reactNativeHost) {
    this.fragmentActivity = fragmentActivity;
    this.activity = null;
    this.mainComponentName = mainComponentName;
    this.reactNativeHost = reactNativeHost;
  }


  /**
   * Assertions.assertNotNull throws if both activity and fragmentActivity are null, instead of
   * returning a null context.
   */
  private Context getContext() {
    if (activity != null) {
      return activity;
    }
    return Assertions.assertNotNull(fragmentActivity);
  }

  /**
   * The cast holds because the context is always one of the two activity fields, and
   * FragmentActivity is an Activity.
   */
  private Activity getActivity() {
    return (Activity) getContext();
  }

  public boolean hasInstanceManager(){
    return reactInstanceManager != null;
  }
  public void onNoop() {
  }
  public ReactRootView createRootView() {
    return new SdkRootView(getContext());
  }
  public ReactInstanceManager getReactInstanceManager() {
    return reactInstanceManager;
  }

  public AppReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }

  /**
   * getLaunchOptions returns null here, so the flag stays empty unless a subclass overrides it.
   * The flag is read as a String first and then as an int: with an int value of 1, getString
   * yields null, isEmpty is true, and getInt gives "1". With no key at all, getInt gives 0, so the
   * flag becomes "0".
   */
  public void loadApp(String appKey) {
    //读取启动参数中的flag
    String flag = "";
    if (getLaunchOptions() != null) {
      try {
        flag = getLaunchOptions().getString("__FLAG__");
      } catch (Exception e) {
        //
      }
      if (TextUtils.isEmpty(flag)) {
        try {
          flag = getLaunchOptions().getInt("__FLAG__") + "";
        }catch (Exception e) {
          //
        }
      }
    }
    // The cache can return null, and then the check below always builds a new manager.
    reactInstanceManager = ReactInstanceCache.get();

    // LegacyActivity、flag为"1"或尚无缓存实例时，创建新实例
    if (fragmentActivity instanceof LegacyActivity
        || "1".equals(flag)
        || reactInstanceManager == null) {
        reactInstanceManager = getReactNativeHost().createReactInstanceManager();
        Map<String, String> log = new HashMap<>();
        log.put("desc", "XNReactActivityDelegate;onCreate loadApp;启动新实例");
        LogCollectorManager.sharedInstance().recordDebug(LogCategory.APPLICATION, LogApplicationType.STARTUP_STEP.getValue(), log);
    }

    // A new root view is made on every call and is started before it is attached to the window.
    reactRootView = createRootView();
    reactRootView.startReactApplication(
        reactInstanceManager,
        appKey,
        getLaunchOptions());
    // Remove original parent.
    if(reactRootView.getParent() != null) {
      ((ViewGroup)reactRootView.getParent()).removeView(reactRootView);
    }
    // Add the view to the activity.
    getActivity().setContentView(reactRootView);
    Map<String, String> log = new HashMap<>();
    log.put("desc", "XNReactActivityDelegate onCreate loadApp: 实例页面加载完成");
    LogCollectorManager.sharedInstance().recordDebug(LogCategory.APPLICATION, LogApplicationType.STARTUP_STEP.getValue(), log);

  }
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (hasInstanceManager()) {
      getReactInstanceManager().onActivityResult(getActivity(), requestCode, resultCode, data);
    }
  }
  /**
   * Returning true means the activity must not run its own back handling. The manager decides and
   * calls back through DefaultHardwareBackBtnHandler when JS does not consume the event.
   */
  public boolean onBackPressed() {
    if (hasInstanceManager()) {
      getReactInstanceManager().onBackPressed();
      return true;
    }

    return false;
  }
  /**
   * The React view is unmounted before the manager is told the host is gone. unmountReactView also
   * clears reactRootView.
   */
  public void onHostDestroy() {
    unmountReactView();
    if(hasInstanceManager()){
      getReactInstanceManager().onHostDestroy(getActivity());
    }
  }

  /**
   * Subclasses override this to pass initial props to startReactApplication and the __FLAG__ value
   * to loadApp.
   */
  @Nullable
  public Bundle getLaunchOptions() {
    return null;
  }


  /**
   * With a null component name nothing is loaded and the manager stays null, so every forwarding
   * method below does nothing. The recognizer is still created, so onKeyUp cannot fail on its
   * assertion once onCreate has run.
   */
  public void onCreate(Bundle savedInstanceState) {
    if (mainComponentName != null) {
      loadApp(mainComponentName);
    } else {
      Map<String, String> log = new HashMap<>();
      log.put("desc", "MyReactActivity;onCreate");
      log.put("exception", "MyReactActivity;onCreate;mMainComponentName=null");
      LogCollectorManager.sharedInstance().recordWarn(LogCategory.APPLICATION, LogApplicationType.EXCEPTION.getValue(), log);
    }
    doubleTapRecognizer = new DoubleTapReloadRecognizer();
  }

  /**
   * Keys are handled only when developer support is on. MENU opens the dev options dialog, and a
   * double tap on R reloads the JS bundle. Either case returns true to consume the key.
   */
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (hasInstanceManager() && getReactNativeHost().getUseDeveloperSupport()) {
      if (keyCode == KeyEvent.KEYCODE_MENU) {
        getReactInstanceManager().showDevOptionsDialog();
        return true;
      }
      boolean didDoubleTapR = Assertions.assertNotNull(doubleTapRecognizer).didDoubleTapR(keyCode, getActivity().getCurrentFocus());
      if (didDoubleTapR) {
        getReactInstanceManager().getDevSupportManager().handleReloadJS();
        return true;
      }
    }
    return false;
  }

  public void onHostPause() {
    if (hasInstanceManager()) {
      getReactInstanceManager().onHostPause(getActivity());
    }
  }

  public boolean onNewIntent(Intent intent) {
    if (hasInstanceManager()) {
      getReactInstanceManager().onNewIntent(intent);
      return true;
    }

    return false;
  }

  public void handlePermissionResult(final int requestCode, final String[] permissions,final int[] grantResults) {
    // Only stores the result. Delivery is deferred to onHostResume, and the listener is cleared
    // only when it reports the result as handled.
    permissionCallback = new Callback() {
      @Override
      public void invoke(Object... args) {
        // If the listener returns false it is kept, so it also receives the next permission
        // result.
        if (permissionListener != null &&
            permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
          permissionListener = null;
        }
      }
    };
  }

  /**
   * Activity.requestPermissions exists only from API 23, so callers must check the platform
   * version.
   */
  @TargetApi(Build.VERSION_CODES.M)
  public void requestPermissions(
      String[] permissions,
      int requestCode,
      PermissionListener listener){
    // The listener is stored before the request so that the deferred callback built in
    // handlePermissionResult can find it.
    permissionListener = listener;
    getActivity().requestPermissions(permissions, requestCode);
  }

  public void onHostResume() {
    if (hasInstanceManager()) {
      // Activity需实现DefaultHardwareBackBtnHandler，以处理硬件后退操作。
      getReactInstanceManager().onHostResume(getActivity(), (DefaultHardwareBackBtnHandler) getActivity());
    }

    if (permissionCallback != null) {
      // The callback is invoked once and then cleared, so a stored result is delivered on the
      // first resume only, even if resumes repeat.
      permissionCallback.invoke();
      permissionCallback = null;
    }
  }

  public void unmountReactView() {
    if (reactRootView != null) {
      reactRootView.unmountReactApplication();
      // Clearing the field makes a second unmount call do nothing.
      reactRootView = null;
    }
  }


}
