/*
 * React Native package that exposes one native module, NIMPushModule, and no view managers.
 */
package com.pd.sdk;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.netease.nim.rn.push.NIMPushModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the NIM push native module with React Native.
 */
public class NimPushPackage implements ReactPackage
{

  public NimPushPackage()
  {
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext)
  {
    // Each call builds a new module bound to the given React context.
    return Arrays.<NativeModule>asList(
        new NIMPushModule(reactContext)
    );
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext)
  {
    // Supplies no custom native views.
    return Collections.emptyList();
  }
}
