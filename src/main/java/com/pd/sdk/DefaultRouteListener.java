package com.pd.sdk;

/**
 * 默认的路由进入/退出回调
 */
public class DefaultRouteListener implements RouteListener {

    private final static String TAG = "DIRouteCallBackImpl";

    /**
     * The callbacks only build the result's string and discard it.
     */
    @Override
    public void onRouteEnter(RouteResult response) {
        // A null result throws NullPointerException here, as in the two callbacks below.
        response.toString();
    }

    @Override
    public void onRouteExit(RouteResult response) {
        response.toString();
    }

    @Override
    public void onResult(RouteResult response) {
        response.toString();
    }
}
