/*
 * A unit of work run against a RouteChain, invoked by RouteTaskCallback.
 */
package com.pd.sdk;

public interface RouteTask {
    void execute(RouteChain context);
}
