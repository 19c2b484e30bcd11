package com.pd.sdk;

import com.facebook.react.bridge.ReactApplicationContext;

import okhttp3.OkHttpClient;

/**
 * OkHttp 客户端构建拦截器
 */
public interface ClientBuildInterceptor {
    /**
     * OkHttp 客户端构建扩展。
     *
     * @param context Context
     * @param builder OkHttpClient Builder
     */
    void onBuild(ReactApplicationContext context, OkHttpClient.Builder builder);
}
