package com.pd.sdk;

import com.solneria.router.core.InterceptorLifeCycle;
import com.solneria.router.core.InterceptorState;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of a route's interceptors. RouteDispatcher makes each through its (Map) constructor with the
 * options of the route table; RouteChain sets chain and calls intercept, and the interceptor reports
 * its state to the callback it is given. A failed check or verify ends the chain.
 */
public abstract class RouteInterceptor {

    /**
     * Set by RouteChain before intercept and cleared by release. Afterwards it is null.
     */
    public RouteChain chain;

    protected Map<String, Object> options;

    /**
     * Created once. getOutputData returns this same map, so callers write into it directly.
     */
    private final Map<String, Object> outputData = new HashMap<>();

    /**
     * Starts at DEFAULT until a state is set or notified.
     */
    private InterceptorLifeCycle lifeCycle = InterceptorLifeCycle.DEFAULT;

    public RouteInterceptor(Map<String, Object> options) {
        this.options = options;
    }

    public abstract void intercept(InterceptorCallback callback);

    public Map<String, Object> getOutputData() {
        return outputData;
    }

    public void setLifeCycle(InterceptorLifeCycle lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    /**
     * Only records the new state. It notifies nothing else.
     */
    public void notifyLifeCycle(InterceptorLifeCycle lifeCycle) {
        setLifeCycle(lifeCycle);
    }

    public void release() {
        chain = null;
    }

    /**
     * Calling this after release throws NullPointerException, because chain is then null.
     */
    public void onCheckFail() {
        chain.cancel();
    }

    /**
     * A state other than SUCCESS or FAIL: the chain waits for finishWithState.
     */
    public void onCheckState(InterceptorState state) {
    }

    /**
     * Every verify state cancels the chain, whatever its value.
     */
    public void onVerifyState(InterceptorState state) {
        chain.cancel();
    }
}
