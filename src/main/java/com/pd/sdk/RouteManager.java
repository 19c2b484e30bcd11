package com.pd.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The live route chains. A chain with interceptors to run becomes the current one, so a route
 * started meanwhile (a login page opened by an interceptor) is linked under it; a chain that runs
 * its task or is cancelled hands the place back to its parent.
 */
public class RouteManager {

    /**
     * Created eagerly, so there is exactly one manager per process.
     */
    private static final RouteManager INSTANCE = new RouteManager();

    private final List<RouteChain> chains = new ArrayList<>();

    /**
     * Null until a chain is made current.
     */
    private RouteChain currentChain;

    public static RouteManager getInstance() {
        return INSTANCE;
    }

    public RouteChain getCurrentChain() {
        return currentChain;
    }

    public void setCurrentChain(RouteChain chain) {
        currentChain = chain;
    }

    /**
     * Only makes the chain current. It is not added to chains.
     */
    public void addInterceptingChain(RouteChain chain) {
        currentChain = chain;
    }

    /**
     * Duplicates are not checked, so adding a chain twice needs two removeChain calls.
     */
    public void addChain(RouteChain chain) {
        chains.add(chain);
    }

    public void removeChain(RouteChain chain) {
        chains.remove(chain);
    }
}
