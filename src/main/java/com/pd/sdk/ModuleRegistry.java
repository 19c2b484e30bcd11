/*
 * Process-wide singleton list of the SdkModule objects registered at startup, kept in registration
 * order.
 */
package com.pd.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK modules registered at startup.
 */
public class ModuleRegistry {

    private static final ModuleRegistry instance = new ModuleRegistry();

    private final List<SdkModule> modules = new ArrayList<>();

    public static ModuleRegistry getInstance() {
        return instance;
    }

    public void register(SdkModule module) {
        // Appends without checking, so a module registered twice appears twice.
        modules.add(module);
    }
}
