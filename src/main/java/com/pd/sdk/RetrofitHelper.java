/*
 * Builds and hands out API clients that share the base URL from AppSettings and the setup applied
 * in configureBuilder: client factory, cookie jar, HttpLogCollector as log listener, parameter
 * interceptor, ConfigManager headers, retry on failure, plus a proxy and SSL factory when
 * configured. The two clients built by init differ only in that the secondary one has logging
 * switched off when AppSettings disables it. createRetrofit builds a further client with
 * caller-chosen timeouts.
 */
package com.pd.sdk;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * Lazily created singleton holding two RetrofitClient clients. init must run before createApi or
 * createSecondaryApi, or they dereference null.
 */
public class RetrofitHelper {

    public static final String TAG = "RetrofitHelper";

    /**
     * Used for the connect, read and write timeouts of both clients from init, i.e. 60 seconds
     * each.
     */
    public static final int TIMEOUT_SECONDS = 60;

    private RetrofitClient retrofit;

    private RetrofitClient secondaryRetrofit;

    public static RetrofitHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public <T> T createApi(Class<T> clazz) {
        return retrofit.create(clazz);
    }

    public <T> T createSecondaryApi(Class<T> clazz) {
        return secondaryRetrofit.create(clazz);
    }

    /**
     * Returns this so calls can be chained, e.g.
     * getInstance().init(ctx).createApi(HotSourceApi.class); calling it again replaces both
     * clients with ones built from the current settings.
     */
    public RetrofitHelper init(Context context) {

        retrofit = configureBuilder(new RetrofitClient.RetrofitBuilder(context).baseUrl(AppSettings.getInstance().baseUrl),
                TIMEOUT_SECONDS, TimeUnit.SECONDS).build();
        RetrofitClient.RetrofitBuilder secondaryEnabledBuilder = new RetrofitClient.RetrofitBuilder(context);
        // The primary client never calls setLogEnabled and keeps the builder's default, while the
        // secondary one is turned off when loggingEnabled is false.
        if (!AppSettings.getInstance().loggingEnabled) {
            secondaryEnabledBuilder.setLogEnabled(false);
        }
        secondaryRetrofit = configureBuilder(secondaryEnabledBuilder.baseUrl(AppSettings.getInstance().baseUrl),
                TIMEOUT_SECONDS, TimeUnit.SECONDS).build();

        return this;
    }

    /**
     * @return the secondary RetrofitClient instance created in {@link #init(Context)}
     */
    public RetrofitClient getSecondaryRetrofit() {
        return secondaryRetrofit;
    }

    /**
     * @param context
     * @param timeout
     * @param timeUnit
     * @return new RetrofitClient with the given timeouts
     */
    public RetrofitClient createRetrofit(Context context, int timeout, TimeUnit timeUnit) {

        // Unlike init, the result is not stored, so each call yields a separate client that
        // createApi and createSecondaryApi do not use.
        return configureBuilder(new RetrofitClient.RetrofitBuilder(context).baseUrl(AppSettings.getInstance().baseUrl),
                timeout, timeUnit).build();
    }

    private RetrofitHelper() {

    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, which makes creating
     * INSTANCE thread-safe without locking.
     */
    private static class SingletonHolder {

        private static final RetrofitHelper INSTANCE = new RetrofitHelper();
    }

    private RetrofitClient.RetrofitBuilder configureBuilder(RetrofitClient.RetrofitBuilder builder, int timeout, TimeUnit timeUnit) {

        // Fails fast on a null builder rather than at the first setter call.
        if (builder == null) {
            throw new IllegalArgumentException("builder can not is null");
        }
        builder.setClient(ClientFactory.createClient(ClientSettings.getSettings()))
                .setCookieJar(CookieProvider.getCookieJar())
                .setLogListener(new HttpLogCollector())
                .setParamInterceptor(new ParamInterceptor())
                .setHostnameVerifier(null)
                .setConnectTimeout(timeout, timeUnit)
                .setReadTimeout(timeout, timeUnit)
                .setWriteTimeout(timeout, timeUnit)
                .commonParams(ConfigManager.getInstance().getHeaders())
                .retryOnFailure(true);
        // Proxy and SSL factory are set only when ConfigManager supplies them; otherwise the
        // builder's own defaults stay.
        if (ConfigManager.getInstance().getProxy() != null) {
            builder.proxy(ConfigManager.getInstance().getProxy());
        }
        if (ConfigManager.getInstance().getSslSocketFactory() != null) {
            builder.setSslSocketFactory(ConfigManager.getInstance().getSslSocketFactory());
        }

        return builder;
    }

    private void clearProxySettings() {
        System.setProperty("http.proxyHost", "");
        System.setProperty("http.proxyPort", "");
        System.setProperty("https.proxyHost", "");
        System.setProperty("https.proxyPort", "");
    }
}
