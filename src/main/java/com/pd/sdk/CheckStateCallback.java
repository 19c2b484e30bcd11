/*
 * Handles the state an interceptor reports during its check step on a RouteChain. SUCCESS moves
 * the chain on, FAIL goes to onCheckFail, and any other state goes to onCheckState.
 */
package com.pd.sdk;

import com.solneria.router.core.InterceptorLifeCycle;
import com.solneria.router.core.InterceptorState;

public class CheckStateCallback implements InterceptorCallback {

    private RouteChain context;

    public CheckStateCallback(RouteChain context) {
        this.context = context;
    }

    @Override
    public void onStateChanged(InterceptorState state) {
        RouteInterceptor interceptor = context.getCurrentInterceptor();
        // The lifecycle is set before branching, so whichever handler runs sees the interceptor in
        // its CHECK stage.
        interceptor.setLifeCycle(InterceptorLifeCycle.CHECK);
        if (InterceptorState.SUCCESS == state) {
            context.proceed();
        } else if (InterceptorState.FAIL == state) {
            interceptor.onCheckFail();
        } else {
            interceptor.onCheckState(state);
        }
    }

}
