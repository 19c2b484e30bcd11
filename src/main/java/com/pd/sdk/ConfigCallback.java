package com.pd.sdk;

/**
 * Receives a config value that ConfigFetcher looked up (null when there is none).
 */
public interface ConfigCallback {

    /**
     * Called on the caller's thread, inside ConfigFetcher.fetch, before fetch returns.
     */
    void onConfig(String key, String value);
}
