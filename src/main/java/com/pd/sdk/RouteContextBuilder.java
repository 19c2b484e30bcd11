/*
 * Builds a route request from a Uri through chained setters, then resolves and dispatches it.
 * from(uri) creates the RouteRequest that every other setter writes into, so it has to come first.
 * start or startWithCallback then runs route. route resolves the url through RouteDispatcher and
 * follows redirects recursively, carrying the earlier route's task, interceptors and options
 * forward. It then applies the caller's interceptor additions and removals, creates the task,
 * URL-decodes string params and hands a new RouteChain to RouteManager. Failures go to the
 * request's callback with codes 404, 405, 501 or 502 rather than being thrown.
 */
package com.pd.sdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.solneria.router.core.RouteOptionVO;
import com.solneria.router.core.RouteRequest;
import com.solneria.router.core.RouteVO;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteContextBuilder {
    private static final String TAG = "RouteContextBuilder";
    public RouteResult result;
    public RouteRequest request;
    /**
     * Route item that issued a redirect; set just before the recursive call and cleared once its
     * task class, interceptors and options are copied into the target route.
     */
    private RouteVO previousRoute;

    /**
     * Re-enters itself once per redirect hop, so all shared state on the request (params, uri,
     * added and removed interceptors) persists across hops.
     */
    private void route(Context context) {
        if (TextUtils.isEmpty(request.getUrl())) {
            result = new RouteResult(404, "uri == null.", null);
            request.getCallback().onResult(result);
            return;
        }
        // 以完整的 url 和参数作为请求的唯一标识
        String uriKey;
        if (request.getParams() != null && !request.getParams().isEmpty()) {
            request.getParams().remove("-uri-key-");
            if (request.getParams().isEmpty()) {
                uriKey = request.getUrl();
            } else {
                uriKey = request.getUrl() + "?" + Util.buildQuery(request.getParams());
            }
        } else {
            uriKey = request.getUrl();
        }
        // Stored in params so the key travels with the request into resolve and the chain.
        request.getParams().put("-uri-key-", uriKey);
        String routeUrl = request.getUrl();
        RouteVO routeItem = RouteDispatcher.getInstance().resolve(routeUrl, request.getParams());
        if (routeItem == null) {
            RouteResult notFound = new RouteResult(405, request.getUrl() + ": no fund url", null);
            request.getCallback().onResult(notFound);
            return;
        }

        // 重定向后沿用原路由的任务、拦截器和任务参数
        if (previousRoute != null) {
            if (previousRoute.getTaskClass() != null) {
                routeItem.setTaskClass(previousRoute.getTaskClass());
            }
            // Inherited interceptors are appended after the target route's own, and across several
            // hops they accumulate.
            routeItem.getInterceptors().addAll(previousRoute.getInterceptors());
            routeItem.getTaskOptions().putAll(previousRoute.getTaskOptions());
            previousRoute = null;
        }
        routeUrl = request.getUrl();

        // The redirect target is resolved by recursion with the same params, and this item becomes
        // previousRoute for that pass.
        if (!TextUtils.isEmpty(routeItem.getRedirect())) {
            previousRoute = routeItem;
            request.setUri(Uri.parse(routeItem.getRedirect()));
            route(context);
            return;
        }
        if (request.isSkipInterceptors()) {
            request.setInterceptors(null);
        } else {
            // getAddInterceptorIndex is read in step with getAddedInterceptors. With existing [A,
            // B], adding C at 1 gives [A, C, B]. An index of -1, 2 or more appends C, since
            // insertion needs index < size.
            for (int i = 0; i < request.getAddedInterceptors().size(); i++) {
                int index = request.getAddInterceptorIndex().get(i);
                RouteOptionVO option = request.getAddedInterceptors().get(i);
                if (index >= 0 && routeItem.getInterceptors().size() > index) {
                    routeItem.getInterceptors().add(index, option);
                } else {
                    routeItem.getInterceptors().add(option);
                }
            }
            List<RouteOptionVO> removes = new ArrayList<>();
            // Matches by class, so every entry of a removed class goes, including ones just added
            // or inherited through a redirect. Matches are collected first and removed after the
            // loop, so the list is not changed while it is iterated.
            for (int i = 0; i < request.getRemovedInterceptors().size(); i++) {
                for (RouteOptionVO op : routeItem.getInterceptors()) {
                    if (op.getClazz().equals(request.getRemovedInterceptors().get(i).getClazz())) {
                        removes.add(op);
                    }
                }
            }
            routeItem.getInterceptors().removeAll(removes);
            try {
                // Any failure to build interceptor instances ends routing with code 501 and no
                // chain is created.
                request.setInterceptors(RouteDispatcher.getInstance().createInterceptors(routeItem.getInterceptors()));
            } catch (Exception ex) {
                ex.printStackTrace();
                result = new RouteResult(501, request.getUrl() + ":interceptor.s list error;" + ex.getMessage(), null);
                request.getCallback().onResult(result);
                return;
            }
        }

        if (routeItem.getTaskClass() != null) {
            try {
                // Uses newInstance, so the task class needs an accessible no-arg constructor, and
                // it must be a RouteTask or the cast fails; either error ends routing with 502.
                request.setTask((RouteTask) routeItem.getTaskClass().newInstance());
            } catch (Exception ex) {
                ex.printStackTrace();
                result = new RouteResult(502, request.getUrl() + ":get IRouteTask error;" + ex.getMessage(), null);
                request.getCallback().onResult(result);
                return;
            }
        }
        request.setTaskOptions(routeItem.getTaskOptions());

        // Each String value is URL-decoded as UTF-8, e.g. a%20b becomes a b. An empty decode
        // result or an exception leaves the original value. Writing back to an existing key does
        // not change the map's structure during the keySet loop.
        if (request.getParams() != null && !request.getParams().isEmpty()) {
            for (String name : request.getParams().keySet()) {
                Object value = request.getParams().get(name);
                try {
                    if (value instanceof String) {
                        String temp = URLDecoder.decode((String) value, "utf-8");
                        if (!TextUtils.isEmpty(temp)) {
                            value = temp;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                request.getParams().put(name, value);
            }
        }
        RouteChain chain = new RouteChain(request, context);
        // The new chain is linked under the current chain when there is one.
        RouteChain parent = RouteManager.getInstance().getCurrentChain();
        chain.setParent(parent);
        if (parent != null) {
            parent.addChild(chain);
        }
        // Chains that still have interceptors to run are registered as intercepting before proceed
        // starts them.
        if (chain.hasNextInterceptor()) {
            RouteManager.getInstance().addInterceptingChain(chain);
        }
        RouteManager.getInstance().addChain(chain);
        chain.proceed();
    }

    /**
     * 设置路由请求结果回调
     *
     * @return RouteContextBuilder
     */
    public RouteContextBuilder setCallback(RouteListener callback) {
        this.request.setCallback(callback);
        return this;
    }

    /**
     * 添加 Intent 标志
     */
    public RouteContextBuilder addFlags(int flags) {
        request.addFlags(flags);
        return this;
    }

    /**
     * 添加拦截器
     *
     * @param clazz 拦截器类
     */
    public RouteContextBuilder addInterceptor(Class<?> clazz) {
        // Delegates with position -1, which route treats as append.
        return addInterceptorWithParams(clazz, new HashMap<>());
    }

    /**
     * 添加拦截器,并指定添加的位置
     *
     * @param clazz 拦截器类
     */
    public RouteContextBuilder addInterceptorAt(Class<?> clazz, int position) {
        return addInterceptorWithParamsAt(clazz, new HashMap<>(), position);
    }

    /**
     * 添加拦截器,并指定添加的位置
     *
     * @param clazz    拦截器类
     * @throws JSONException
     */
    public RouteContextBuilder addInterceptorFromJson(Class<?> clazz, String jsonParams, int position) throws JSONException {
        // Throws JSONException when jsonParams is not a JSON object; the parsed object is turned
        // into the params map by Util.toMap.
        return addInterceptorWithParamsAt(clazz, Util.toMap(new JSONObject(jsonParams)), position);
    }

    /**
     * 设置带参数的拦截器,并指定添加的位置
     */
    public RouteContextBuilder addInterceptorWithParamsAt(Class<?> clazz, Map<String, Object> params, int position) {
        request.addInterceptors(clazz, params, position);
        return this;
    }

    /**
     * 设置带参数的拦截器
     */
    public RouteContextBuilder addInterceptorWithParams(Class<?> clazz, Map<String, Object> params) {
        return addInterceptorWithParamsAt(clazz, params, -1);
    }

    /**
     * 设置页面转场动画参数
     *
     * @param enterAnim 入场动画参数
     * @param exitAnim  出场动画参数
     * @return RouteContextBuilder
     */
    public RouteContextBuilder setAnimations(int enterAnim, int exitAnim) {
        request.setEnterAnim(enterAnim);
        request.setExitAnim(exitAnim);
        return this;
    }

    /**
     * 根据 uri 创建路由请求
     *
     * @return RouteContextBuilder
     */
    public RouteContextBuilder from(Uri uri) {
        // Null and empty keys parsed from the query are dropped. A new request replaces any
        // earlier one, so setters called before from are lost.
        Map<String, Object> params = new HashMap<>();
        params.putAll(Util.parseQueryUri(uri));
        params.remove(null);
        params.remove("");
        request = new RouteRequest(uri);
        request.setParams(params);
        return this;
    }

    public void start(Context context) {
        route(context);
    }

    /**
     * The callback is set on the request before routing, so every result, including early
     * failures, reaches it.
     */
    public void startWithCallback(Context context, RouteListener callback) {
        this.request.setCallback(callback);
        start(context);
    }

    /**
     * 忽略路由拦截器
     *
     * @return RouteContextBuilder
     */
    public RouteContextBuilder skipInterceptors() {
        request.setSkipInterceptors(true);
        return this;
    }

    /**
     * 设置请求码
     *
     * @return RouteContextBuilder
     */
    public RouteContextBuilder setRequestCode(int requestCode) {
        request.setRequestCode(requestCode);
        return this;
    }

    /**
     * 移除拦截器，
     *
     * @param clazzes 被移除拦截器的Class
     * @return RouteContextBuilder
     */
    public RouteContextBuilder removeInterceptors(Class<?>... clazzes) {
        this.request.removeInterceptors(clazzes);
        return this;
    }

    /**
     * 添加参数
     *
     * @throws JSONException
     */
    public RouteContextBuilder addParamsFromJson(String jsonParams) throws JSONException {
        Map<String, Object> params = Util.toMap(new JSONObject(jsonParams));
        return addParams(params);
    }

    /**
     * 添加参数
     */
    public RouteContextBuilder addParams(Map<String, Object> params) {
        Map<String, Object> map = request.getParams();
        // Incoming entries overwrite params of the same name; a null or empty map leaves params
        // unchanged.
        if (params != null && !params.isEmpty()) {
            map.putAll(params);
        }
        return this;
    }

    /**
     * 添加参数
     */
    public RouteContextBuilder addParam(String name, Object parameter) {
        // Overwrites any existing value for name, including values parsed from the uri query.
        request.getParams().put(name, parameter);
        return this;
    }
}
