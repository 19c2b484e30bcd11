/*
 * Holds the mutable state of one routing pass. Setters are filled in as the route is built and
 * resolved, while the list getters return the live lists, so callers change them in place. Added
 * interceptors and their target positions sit in two parallel lists that grow together. Removals
 * record only a class. Flags build up by bitwise OR; the other navigation settings are simply
 * overwritten by their setters.
 */
package com.solneria.router.core;

import android.net.Uri;

import com.pd.sdk.DefaultRouteListener;
import com.pd.sdk.RouteListener;
import com.pd.sdk.RouteInterceptor;
import com.pd.sdk.RouteTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One route request, built by RouteContextBuilder: the uri (its path is the url that is routed),
 * the params, the interceptors added or removed by the caller and, once resolved, the
 * interceptors, task and task options of the route.
 */
public class RouteRequest {

    private Uri uri;

    private Map<String, Object> params;

    /**
     * Starts as a DefaultRouteListener, so getCallback has a listener even when the caller never
     * sets one.
     */
    private RouteListener callback = new DefaultRouteListener();

    private boolean skipInterceptors;

    private List<RouteInterceptor> interceptors = new ArrayList<>();

    /**
     * Parallel to addInterceptorIndex: entry i of both lists comes from the same addInterceptors
     * call.
     */
    private final List<RouteOptionVO> addedInterceptors = new ArrayList<>();

    private final List<Integer> addInterceptorIndex = new ArrayList<>();

    private final List<RouteOptionVO> removedInterceptors = new ArrayList<>();

    private RouteTask task;

    private Map<String, Object> taskOptions;

    private int flags;

    private int enterAnim;

    private int exitAnim;

    private int requestCode;

    public RouteRequest(Uri uri) {
        this.uri = uri;
    }

    public String getUrl() {
        return uri.getPath();
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public RouteListener getCallback() {
        return callback;
    }

    public void setCallback(RouteListener callback) {
        this.callback = callback;
    }

    public boolean isSkipInterceptors() {
        return skipInterceptors;
    }

    public void setSkipInterceptors(boolean skipInterceptors) {
        this.skipInterceptors = skipInterceptors;
    }

    public List<RouteInterceptor> getInterceptors() {
        return interceptors;
    }

    /**
     * null (skipped interceptors) leaves the request with none.
     */
    public void setInterceptors(List<RouteInterceptor> interceptors) {
        this.interceptors = interceptors == null ? new ArrayList<>() : interceptors;
    }

    public List<RouteOptionVO> getAddedInterceptors() {
        return addedInterceptors;
    }

    public List<Integer> getAddInterceptorIndex() {
        return addInterceptorIndex;
    }

    public List<RouteOptionVO> getRemovedInterceptors() {
        return removedInterceptors;
    }

    /**
     * Each call appends to both lists at once, which keeps option i paired with index i. The index
     * is stored as given, without a range check.
     */
    public void addInterceptors(Class<?> clazz, Map<String, Object> options, int index) {
        RouteOptionVO option = new RouteOptionVO();
        option.setClazz(clazz);
        option.setOptions(options);
        addedInterceptors.add(option);
        addInterceptorIndex.add(index);
    }

    /**
     * Only the class is recorded and its options stay null. Calling this with no arguments adds
     * nothing.
     */
    public void removeInterceptors(Class<?>... clazzes) {
        for (Class<?> clazz : clazzes) {
            RouteOptionVO option = new RouteOptionVO();
            option.setClazz(clazz);
            removedInterceptors.add(option);
        }
    }

    public RouteTask getTask() {
        return task;
    }

    public void setTask(RouteTask task) {
        this.task = task;
    }

    public Map<String, Object> getTaskOptions() {
        return taskOptions;
    }

    public void setTaskOptions(Map<String, Object> taskOptions) {
        this.taskOptions = taskOptions;
    }

    public void addFlags(int flags) {
        // OR-merging keeps earlier flags: addFlags(0x1) then addFlags(0x4) leaves 0x5. Nothing
        // here clears a flag once set.
        this.flags |= flags;
    }

    public void setEnterAnim(int enterAnim) {
        this.enterAnim = enterAnim;
    }

    public void setExitAnim(int exitAnim) {
        this.exitAnim = exitAnim;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
