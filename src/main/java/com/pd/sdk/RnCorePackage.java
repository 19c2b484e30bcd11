/*
 * A React Native package that registers one native module, LocationModule, and no view managers.
 */
package com.pd.sdk;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.solneria.location.rn.LocationModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The template's core React package: the user-location module.
 */
public class RnCorePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // A new module is created each time a React instance asks for its modules, and it is bound
        // to that instance's context.
        modules.add(new LocationModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
