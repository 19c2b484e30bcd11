/*
 * Ends a nested chain step: SUCCESS hands control back to the parent chain's proceed, and any
 * other state runs the request's task with this chain.
 */
package com.pd.sdk;

import com.solneria.router.core.InterceptorState;

public class RouteTaskCallback implements InterceptorCallback {

    private RouteChain context;

    public RouteTaskCallback(RouteChain context) {
        this.context = context;
    }

    @Override
    public void onStateChanged(InterceptorState state) {
        if (InterceptorState.SUCCESS == state) {
            context.getParent().proceed();
        } else {
            context.getRequest().getTask().execute(context);
        }
    }

}
