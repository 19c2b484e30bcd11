/* Stand-in for React Native's com.facebook.react.shell.MainReactPackage: only the members the app
 * calls. React Native's own core modules need its native bridge, so the stand-in serves none itself;
 * a subclass serves them by name through getModule. */
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainReactPackage implements ReactPackage {

    /** The names of React Native's core modules that the app's package serves. */
    private static final String[] MODULE_NAMES = {"Networking", "BlobModule", "FileReaderModule"};

    /** The core module of that name, or null: the stand-in has none of its own. */
    public NativeModule getModule(String name, ReactApplicationContext context) {
        return null;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        for (String name : MODULE_NAMES) {
            NativeModule module = getModule(name, reactContext);
            if (module != null) {
                modules.add(module);
            }
        }
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Empty here; React Native's returns managers for its core views, such as Text and Image.
        return Collections.emptyList();
    }
}
