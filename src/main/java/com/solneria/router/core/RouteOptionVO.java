package com.solneria.router.core;

import java.util.Map;

/**
 * One interceptor entry of a route: its class and the options handed to its (Map) constructor.
 */
public class RouteOptionVO {

    /**
     * The only field set on entries made by removeInterceptors.
     */
    private Class<?> clazz;

    /**
     * null for entries made by removeInterceptors.
     */
    private Map<String, Object> options;

    public Class<?> getClazz() {
        return clazz;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public void setOptions(Map<String, Object> options) {
        this.options = options;
    }
}
