package com.pd.sdk;

/**
 * A module the push client keeps (McsPushClient.getRegisteredModules).
 */
public interface ModuleHelper {
}
