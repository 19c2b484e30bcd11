/*
 * Parses a JSON route table into a tree of RouteVO nodes and resolves URIs against it. load or
 * reload stores the JSON text and parses it into rootRoute. resolve splits a URI on slashes, and
 * matchRoute walks one tree level per segment, trying exact keys, "/:name" keys and keys with a
 * query, while mergeRoute folds each matched node into one result RouteVO. A miss is reported
 * through the shared routeFound flag rather than a return value, and captured path variables go
 * into the caller's map. createInterceptors turns a merged interceptor list into instances by
 * reflection.
 */
package com.pd.sdk;

import android.text.TextUtils;

import com.solneria.router.core.RouteOptionVO;
import com.solneria.router.core.RouteVO;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteDispatcher {

    private static final String TAG = "ConfigManager";

    /**
     * Built eagerly, so every getInstance caller shares one route table.
     */
    private static RouteDispatcher INSTANCE = new RouteDispatcher();

    /**
     * Last JSON text stored by load or by reload from a session; resolve reparses it when
     * rootRoute is null.
     */
    private String configSource;

    /**
     * Top of the parsed tree. Its interceptors and taskClass seed each resolve result, and its
     * subRoutes form the first level that is matched.
     */
    private RouteVO rootRoute;

    /**
     * Set false by matchRoute when a segment has no match, and reset to true by resolve before
     * each walk.
     */
    private boolean routeFound = true;

    /**
     * Each key, after Util.trimTrailingSlash, maps to a child node. A string value is shorthand
     * for a node whose taskOptions are {clazz=value}, e.g. "/home": "x.Home" gives taskOptions
     * {clazz=x.Home} and no taskClass. An object value is parsed by parseRouteVO, which recurses
     * down the tree. Keys that trim to the same text keep only the last value put.
     */
    private Map<String, RouteVO> parseSubRoutes(JSONObject subRoutesJSONObject) throws JSONException, ClassNotFoundException {
        Map<String, RouteVO> subRoutes = new HashMap<String, RouteVO>();
        Iterator iterator = subRoutesJSONObject.keys();

        while (iterator.hasNext()) {
            String route = (String) iterator.next();
            Object routeObj = subRoutesJSONObject.get(route);
            route = Util.trimTrailingSlash(route);

            RouteVO currRoute = new RouteVO();

            if (routeObj instanceof String) {
                Map<String, Object> taskOptions = new HashMap<String, Object>();
                taskOptions.put("clazz", routeObj);
                currRoute.setTaskOptions(taskOptions);
            } else {
                currRoute = parseRouteVO((JSONObject) routeObj);
            }
            subRoutes.put(route, currRoute);
        }
        return subRoutes;
    }

    /**
     * Null or empty text gives null instead of a tree; malformed JSON throws JSONException.
     */
    private RouteVO parseRoute(String routeConfig) throws JSONException, ClassNotFoundException {
        if (TextUtils.isEmpty(routeConfig)) {
            return null;
        }
        JSONObject rootRouteJSONObject = new JSONObject(routeConfig);
        return parseRouteVO(rootRouteJSONObject);
    }

    public static RouteDispatcher getInstance() {
        return INSTANCE;
    }



    /**
     * Each element is either a class-name string, loaded with no options, or an object whose clazz
     * and options fields are both optional. List order is kept as written. A name that cannot be
     * loaded throws ClassNotFoundException, which fails the whole parse.
     */
    private List<RouteOptionVO> parseInterceptors(JSONObject currRouteJSONObject) throws JSONException, ClassNotFoundException {
        JSONArray interceptorsJSONArray = currRouteJSONObject.getJSONArray("interceptors");
        List<RouteOptionVO> interceptors = new ArrayList<RouteOptionVO>();
        for (int i = 0; i < interceptorsJSONArray.length(); i++) {
            RouteOptionVO interceptorOption = new RouteOptionVO();
            Object interceptorObj = interceptorsJSONArray.get(i);
            if (interceptorObj instanceof String) {
                interceptorOption.setClazz(Class.forName((String) interceptorObj));
            } else {
                JSONObject interceptorJSONObject = (JSONObject) interceptorObj;
                if (interceptorJSONObject.has("clazz")) {
                    interceptorOption.setClazz(Class.forName(interceptorJSONObject.getString("clazz")));
                }
                if (interceptorJSONObject.has("options")) {
                    interceptorOption.setOptions(Util.toMap(interceptorJSONObject.getJSONObject("options")));
                }
            }
            interceptors.add(interceptorOption);
        }
        return interceptors;
    }

    private String parseRedirect(JSONObject redirectJSONObject) throws JSONException, ClassNotFoundException {
        return redirectJSONObject.getString("redirect");
    }

    /**
     * Reads the known keys and removes each from the passed object, so whatever keys remain are
     * treated as child routes at this level. Example: {"taskClass":"a.B","/list":"a.List"} gives
     * taskClass a.B and one sub-route "/list". The input JSONObject is modified in place.
     */
    private RouteVO parseRouteVO(JSONObject routeJSONObject) throws JSONException, ClassNotFoundException {

        RouteVO currRoute = new RouteVO();

        if (routeJSONObject.has("interceptors")) {
            currRoute.getInterceptors().addAll(parseInterceptors(routeJSONObject));
            routeJSONObject.remove("interceptors");
        }

        if (routeJSONObject.has("taskClass")) {
            currRoute.setTaskClass(parseTaskClass(routeJSONObject));
            routeJSONObject.remove("taskClass");
        }
        if (routeJSONObject.has("taskOptions")) {
            currRoute.setTaskOptions(parseTaskOptions(routeJSONObject));
            routeJSONObject.remove("taskOptions");
        }

        if (routeJSONObject.has("redirect")) {
            currRoute.setRedirect(parseRedirect(routeJSONObject));
            routeJSONObject.remove("redirect");
        }

        if (routeJSONObject.has("subRoutes")) {
            Map<String, RouteVO> subRoutes = parseSubRoutes(routeJSONObject.getJSONObject("subRoutes"));
            currRoute.setSubRoutes(subRoutes);
            routeJSONObject.remove("subRoutes");
        }

        // When both a subRoutes object and leftover keys exist, this second map replaces the first
        // instead of merging with it.
        if (routeJSONObject.length() != 0) {
            Map<String, RouteVO> subRoutes = parseSubRoutes(routeJSONObject);
            currRoute.setSubRoutes(subRoutes);
        }


        return currRoute;
    }

    /**
     * Recursive walk: index selects the segment, routes is the current level and parentRoute is
     * the result being built. Every merge mutates parentRoute itself, so the recursive call's
     * return value is not needed. Once index passes the last segment, the call returns parentRoute
     * unchanged. An exception is printed, and parentRoute is returned.
     */
    private RouteVO matchRoute(String[] segments, int index, Map<String, RouteVO> routes, RouteVO parentRoute, Map<String, Object> pathVariables) {
        RouteVO result = parentRoute;
        try {
            // split drops trailing empty strings, so this case arises only when the split text is
            // all slashes, e.g. "/". An empty remainder instead yields one empty segment, which
            // gives path "/" in the branch below.
            if (segments.length == 0) {
                RouteVO rootRoute = routes.get("/");
                result = mergeRoute(true, parentRoute, rootRoute);
            } else {
                if (index < segments.length) {
                    String path = "/" + segments[index];
                    RouteVO child = routes.get(path);
                    // With no exact key, a key "/:name" captures the segment into pathVariables
                    // under "name", e.g. "/:id" with segment "42" gives {id=42}. A key with a "?"
                    // query wins only if every pair equals a captured variable. A key with no query
                    // never sets match.
                    for (String r : routes.keySet()) {
                        String route = r;
                        if (r.contains("?")) {
                            route = r.substring(0, r.indexOf("?"));
                        }
                        // This applies only when no key equals path exactly. With several "/:"
                        // keys, each one adds its own capture and overwrites child in turn, so the
                        // result follows the map's iteration order unless a query key matches and
                        // breaks first.
                        if (route.startsWith("/:") && !routes.containsKey(path)) {
                            child = routes.get(route);
                            pathVariables.put(route.replace("/:", ""), segments[index]);
                            route = path;
                        }
                        if (route.equals(path)) {
                            boolean match = false;
                            Map<String, Object> variables = Util.parseQuery(r);
                            for (String variable : variables.keySet()) {
                                if (pathVariables.containsKey(variable) &&
                                        String.valueOf(pathVariables.get(variable)).equals(variables.get(variable))) {
                                    match = true;
                                } else {
                                    match = false;
                                    break;
                                }
                            }
                            if (match) {
                                child = routes.get(r);
                                break;
                            }
                        }
                    }
                    // A miss at any depth is signalled through routeFound; resolve then discards
                    // the partly merged result.
                    if (child == null) {
                        routeFound = false;
                        return null;
                    }
                    // Only the final segment passes true. For [user, 42], index 0 passes false, so
                    // a redirect on the "/user" node itself is not copied.
                    boolean isLast = ((index + 1) == segments.length);
                    RouteVO mergedChild = mergeRoute(isLast, parentRoute, child);
                    // Descends into the matched child's sub-routes with the same result object and
                    // variables map.
                    matchRoute(segments, index + 1, child.getSubRoutes(), mergedChild, pathVariables);
                    return mergedChild;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Loads the class named by taskClass; an unknown name throws ClassNotFoundException.
     */
    private Class<?> parseTaskClass(JSONObject currRouteJSONObject) throws JSONException, ClassNotFoundException {
        String taskClass = currRouteJSONObject.getString("taskClass");
        return Class.forName(taskClass);
    }

    /**
     * A string value is shorthand for {clazz=value}; an object is converted whole by Util.toMap.
     */
    private Map<String, Object> parseTaskOptions(JSONObject currRouteJSONObject) throws JSONException {
        Map<String, Object> taskOptions = new HashMap<String, Object>();

        Object taskOptionsObj = currRouteJSONObject.get("taskOptions");
        if (taskOptionsObj instanceof String) {
            taskOptions.put("clazz", taskOptionsObj);
        } else {
            JSONObject taskOptionsJSONObject = (JSONObject) taskOptionsObj;
            taskOptions = Util.toMap(taskOptionsJSONObject);
        }
        return taskOptions;
    }

    /**
     * Mutates and returns parentRoute. Interceptors accumulate root to leaf, and a non-null
     * taskClass overrides. redirect applies only from the last segment. taskOptions are always
     * replaced, by a copy, so a redirect's merge does not alter the table.
     */
    private RouteVO mergeRoute(boolean isLast, RouteVO parentRoute, RouteVO childRoute) {
        RouteVO currRoute = parentRoute;

        currRoute.getInterceptors().addAll(childRoute.getInterceptors());

        if (childRoute.getTaskClass() != null) {
            currRoute.setTaskClass(childRoute.getTaskClass());
        }

        if (!TextUtils.isEmpty(childRoute.getRedirect()) && isLast) {
            currRoute.setRedirect(childRoute.getRedirect());
        }

        currRoute.setTaskOptions(new HashMap<>(childRoute.getTaskOptions()));

        return currRoute;
    }

    /**
     * Builds each option's class through its public constructor that takes a Map, passing that
     * option's options, and keeps list order. Null or empty input gives an empty list. A class
     * without such a constructor, or one that is not a RouteInterceptor, makes reflection or the
     * cast throw.
     */
    public List<RouteInterceptor> createInterceptors(List<RouteOptionVO> interceptors) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        List<RouteInterceptor> routeInterceptors = new ArrayList<RouteInterceptor>();

        if (interceptors == null || interceptors.isEmpty()) {
            return routeInterceptors;
        }

        for (int i = 0; i < interceptors.size(); i++) {
            RouteOptionVO currInterceptor = interceptors.get(i);
            routeInterceptors.add((RouteInterceptor) currInterceptor.getClazz().getConstructor(Map.class).newInstance(currInterceptor.getOptions()));
        }
        return routeInterceptors;
    }

    /**
     * Returns a new merged RouteVO, or null when there is no table or a segment has no match.
     * Example: for "/user/42", with root sub-route "/user" whose sub-routes hold "/:id", the
     * segments are [user, 42] and pathVariables gains id=42. The result then carries the
     * interceptors of the root, "/user" and "/:id", in that order.
     */
    public RouteVO resolve(String uri, Map<String, Object> pathVariables) {

        // Lazy parse: if no tree exists but text was stored, it is parsed now. A parse failure is
        // printed and treated as having no table.
        if (rootRoute == null) {
            if (!TextUtils.isEmpty(configSource)) {
                try {
                    rootRoute = parseRoute(configSource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (rootRoute == null) {
                return null;
            }
        }

        // The fresh result is seeded with only the root's interceptors and taskClass; the root's
        // redirect and taskOptions are not carried over.
        RouteVO routeVO = new RouteVO();
        routeVO.getInterceptors().addAll(rootRoute.getInterceptors());

        if (rootRoute.getTaskClass() != null) {
            routeVO.setTaskClass(rootRoute.getTaskClass());
        }
        uri = Util.trimTrailingSlash(uri);
        // The uri must be non-empty here. "/a/b" becomes "a/b" and then the segments [a, b].
        uri = uri.substring(1); // remove first "/" character

        String[] segments = uri.split("/");


        // Reset because the flag otherwise keeps the outcome of the previous resolve.
        routeFound = true;
        matchRoute(segments, 0, rootRoute.getSubRoutes(), routeVO, pathVariables);

        if (routeFound) {
            routeVO.toString();
            return routeVO;
        }

        return null;
    }

    /**
     * configSource is stored before parsing, so if parsing throws, rootRoute keeps its previous
     * tree while configSource already holds the new text.
     */
    public void load(String jsonString) throws JSONException, ClassNotFoundException {
        this.configSource = jsonString;
        rootRoute = parseRoute(this.configSource);
        rootRoute.toString();
    }

    /**
     * An empty session reparses the stored configSource. Otherwise the session text is parsed
     * first and becomes configSource only after that parse succeeds, so a malformed session throws
     * and leaves both fields as they were.
     */
    public void reload(String session) throws JSONException, ClassNotFoundException {

        if (TextUtils.isEmpty(session)) {
            rootRoute = parseRoute(this.configSource);
        } else {
            RouteVO vo = parseRoute(session);

            if (vo == null) {
                rootRoute = parseRoute(this.configSource);
            } else {
                this.configSource = session;
                rootRoute = vo;
            }
        }

    }
}
