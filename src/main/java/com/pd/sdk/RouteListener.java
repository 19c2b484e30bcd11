package com.pd.sdk;

/**
 * 进入和退出路由时拦截
 */
public interface RouteListener {

    /**
     * 进入路由页面前拦截, 可以进行路由日志统计等
     */
    void onRouteEnter(RouteResult response);

    /**
     * 退出路由页面后拦截, 可以进行路由日志统计等
     */
    void onRouteExit(RouteResult response);

    /**
     * 路由失败时回调 (404, 405, 501, 502)
     */
    void onResult(RouteResult response);

}
