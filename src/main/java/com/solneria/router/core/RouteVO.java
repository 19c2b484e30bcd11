/*
 * A mutable node of a route tree: subRoutes maps a key to a child RouteVO, so a table can nest to
 * any depth. The interceptor list, task options and subRoutes start as empty containers, so a
 * fresh node never returns null for them. taskClass and redirect start as null until set.
 */
package com.solneria.router.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One node of the route table: its interceptors, task class and options, redirect and sub-routes.
 */
public class RouteVO {

    /**
     * There is no setter; entries are added through the live list that getInterceptors returns.
     */
    private List<RouteOptionVO> interceptors = new ArrayList<>();

    private Class<?> taskClass;

    private Map<String, Object> taskOptions = new HashMap<>();

    private String redirect;

    private Map<String, RouteVO> subRoutes = new HashMap<>();

    public List<RouteOptionVO> getInterceptors() {
        return interceptors;
    }

    public Class<?> getTaskClass() {
        return taskClass;
    }

    public void setTaskClass(Class<?> taskClass) {
        this.taskClass = taskClass;
    }

    public Map<String, Object> getTaskOptions() {
        return taskOptions;
    }

    public void setTaskOptions(Map<String, Object> taskOptions) {
        this.taskOptions = taskOptions;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public Map<String, RouteVO> getSubRoutes() {
        return subRoutes;
    }

    public void setSubRoutes(Map<String, RouteVO> subRoutes) {
        this.subRoutes = subRoutes;
    }
}
