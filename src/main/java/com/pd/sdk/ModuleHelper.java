package com.pd.sdk;

/**
 * A module the push client keeps (PushService2.getRegisteredModules).
 */
public interface ModuleHelper {
}
