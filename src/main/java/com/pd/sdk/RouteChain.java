/*
 * Runs a route request's interceptors one at a time and then its task. `proceed` advances
 * `currentIndex` and hands the next interceptor a callback. When none remain, `executeRequest`
 * removes this chain from `RouteManager`, makes the parent current, and then either invokes the
 * parent's current interceptor once or executes the task. Chains form a tree through `parent` and
 * `children`, and `finishWithState` and `cancel` act on whichever interceptor is current.
 */
package com.pd.sdk;

import android.content.Context;

import com.solneria.router.core.InterceptorLifeCycle;
import com.solneria.router.core.InterceptorState;
import com.solneria.router.core.RouteRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RouteChain {


  private final static String TAG = "RouteContext";

  /**
   * The value -1 means no interceptor has started yet, and `getCurrentInterceptor` returns null
   * for it.
   */
  private int currentIndex = -1;

  private List<RouteInterceptor> interceptors;

  private RouteRequest request;

  private Context context;

  private List<RouteChain> children = new ArrayList<>();

  /**
   * Set before the parent's interceptor is invoked, so a later `executeRequest` goes straight to
   * the task.
   */
  private boolean hasNotifiedParent = false;

  /**
   * Each callback holds this chain; they serve the step after `proceed`, the result of
   * `finishWithState`, and the parent notification.
   */
  private CheckStateCallback nextStepCallback = new CheckStateCallback(this);
  private VerifyStateCallback resultCallback = new VerifyStateCallback(this);
  private RouteTaskCallback parentResultCallback = new RouteTaskCallback(this);

  public RouteChain(RouteRequest request, Context context) {
    this.request = request;
    this.context = context;
    // `hasNextInterceptor` calls `isEmpty` on this list, so a null list from the request would
    // throw there.
    this.interceptors = request.getInterceptors();
  }

  private RouteChain parent;

  private void executeRequest() {
    detachFromParent();

    // Trace message of the chain relation; built but not emitted
    if (parent != null) {
      String message = "current: " + request.getUrl() + "'s parent: " + parent.getRequest().getUrl();
    } else {
      String message = "current: " + request.getUrl() + "'s parent: null";
    }

    // The parent's current interceptor is notified at most once. Otherwise the task runs directly.
    if (parent != null && parent.getChildCount() > 0 && !hasNotifiedParent) {
      hasNotifiedParent = true;
      RouteInterceptor interceptor = parent.getCurrentInterceptor();
      if (interceptor != null) {
        interceptor.intercept(parentResultCallback);
      } else {
        request.getTask().execute(this);
      }
    } else {
      request.getTask().execute(this);
    }
  }

  /**
   * Makes the parent the current chain in `RouteManager`, which may be null, and unregisters this
   * chain.
   */
  private void detachFromParent() {
    RouteManager.getInstance().setCurrentChain(parent);
    RouteManager.getInstance().removeChain(this);
  }

  public RouteRequest getRequest() {
    return request;
  }

  public void addChild(RouteChain child) {
    children.add(child);
  }


  /**
   * Detaches first, then notifies only the current interceptor of `CANCEL` and releases it; the
   * task is not executed.
   */
  public void cancel() {

    detachFromParent();

    RouteInterceptor interceptor = getCurrentInterceptor();
    if (null != interceptor) {
      interceptor.notifyLifeCycle(InterceptorLifeCycle.CANCEL);
      interceptor.release();
    }
  }

  /**
   * Does nothing when no interceptor is current. `SUCCESS` runs the interceptor again with the
   * result callback, while any other state goes to that callback directly.
   */
  public void finishWithState(InterceptorState state, Map<String, Object> outputData) {
    RouteInterceptor interceptor = getCurrentInterceptor();
    if (null != interceptor) {
      if (null != outputData && !outputData.isEmpty()) {
        interceptor.getOutputData().putAll(outputData);
      }
      if (InterceptorState.SUCCESS.equals(state))
        interceptor.intercept(resultCallback);
      else {
        resultCallback.onStateChanged(state);
      }
    }
  }

  public List<RouteChain> getChildren() {
    return children;
  }

  public Context getContext() {
    return context;
  }

  public int getChildCount() {
    return children.size();
  }

  public RouteInterceptor getCurrentInterceptor() {
    if (-1 == currentIndex || currentIndex >= interceptors.size())
      return null;
    return interceptors.get(currentIndex);
  }

  public RouteChain getParent() {
    return parent;
  }

  public boolean hasNextInterceptor() {
    // With three interceptors, index -1 and 1 give true, and index 2 gives false, which triggers
    // `executeRequest`.
    return !interceptors.isEmpty() && currentIndex < interceptors.size() - 1;
  }

  public void proceed() {
    if (hasNextInterceptor()) {
      // The pre-increment moves from -1 to 0 on the first call; `chain` is set before `intercept`
      // so the interceptor can reach this chain.
      RouteInterceptor interceptor = interceptors.get(++currentIndex);
      if (null != interceptor) {
        interceptor.chain = this;
        interceptor.intercept(nextStepCallback);
      }
    } else {
      executeRequest();
    }
  }

  public void setParent(RouteChain parent) {
    this.parent = parent;
  }
}
