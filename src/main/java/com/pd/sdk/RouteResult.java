/*
 * Holds the outcome of one routing attempt: a status code, a message and the RouteChain involved.
 * All three fields can be changed through setters after construction. toString builds a one-line
 * text of the form RouteResponse{code=…, msg='…', routeContext=…} for logging.
 */
package com.pd.sdk;

/**
 * 路由返回参数
 *
 */
public class RouteResult {
    /**
     * 路由返回结果状态码
     */
    private int code;
    /**
     * 异常信息
     */
    private String message;
    /**
     * 路由上下文对象
     */
    private RouteChain routeContext;

    public RouteResult(int code, String message, RouteChain routeContext) {
        this.code = code;
        this.message = message;
        this.routeContext = routeContext;
    }

    public int getCode() {
        return this.code;
    }

    public RouteChain getRouteContext() {
        return this.routeContext;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setRouteContext(RouteChain routeContext) {
        this.routeContext = routeContext;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RouteResponse{");
        sb.append("code=").append(this.code);
        sb.append(", ");
        sb.append("msg='").append(this.message).append('\'');
        sb.append(", ");
        // append(Object) uses String.valueOf, so a null context prints "null" and any other
        // context prints its own toString.
        sb.append("routeContext=").append(this.routeContext);
        sb.append('}');
        return sb.toString();
    }
}
