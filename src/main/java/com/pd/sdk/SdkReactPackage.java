/*
 * Extends the stock React Native package so that three module names, Networking, BlobModule and
 * FileReaderModule, resolve to the SDK's own implementations. All other names fall through to
 * MainReactPackage's default lookup.
 */
package com.pd.sdk;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;

public class SdkReactPackage extends MainReactPackage {
    @Nullable
    @Override
    public NativeModule getModule(String name, ReactApplicationContext context) {
        if (name.equals("Networking")) {
            return new SdkNetworkingModule(context);
        }

        else if (name.equals("BlobModule")) {
            return new BlobModule(context);
        }

        else if (name.equals("FileReaderModule")) {
            return new FileReaderModule(context);
        }

        return super.getModule(name, context);
    }
}
