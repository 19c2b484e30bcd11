/*
 * Handles the state an interceptor reports during its verify step. The current interceptor is
 * tagged VERIFY, SUCCESS moves the chain on, and every other state, FAIL included, goes to
 * onVerifyState.
 */
package com.pd.sdk;

import com.solneria.router.core.InterceptorLifeCycle;
import com.solneria.router.core.InterceptorState;

public class VerifyStateCallback implements InterceptorCallback {
    private RouteChain chain;

    public VerifyStateCallback(RouteChain chain) {
        this.chain = chain;
    }

    @Override
    public void onStateChanged(InterceptorState state) {
        RouteInterceptor interceptor = chain.getCurrentInterceptor();
        interceptor.setLifeCycle(InterceptorLifeCycle.VERIFY);
        if (InterceptorState.SUCCESS == state) {
            chain.proceed();
        } else {
            interceptor.onVerifyState(state);
        }
    }

}
