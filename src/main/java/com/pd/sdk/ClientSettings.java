package com.pd.sdk;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;

/**
 * What every OkHttp client of the app shares: one connection pool and one dispatcher.
 */
public class ClientSettings {

    /**
     * One instance per process, so every client built from it shares one pool and one dispatcher.
     */
    private static final ClientSettings SETTINGS = new ClientSettings();

    final ConnectionPool connectionPool = new ConnectionPool();
    final Dispatcher dispatcher = new Dispatcher();

    public static ClientSettings getSettings() {
        return SETTINGS;
    }
}
