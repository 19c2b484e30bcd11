/*
 * Binds one method of a target object to events of one class on the shared EventBus. The
 * constructor subscribes at once, choosing the sticky or plain stream, buffering against
 * backpressure and delivering on the scheduler picked by the thread mode. Each event is handed to
 * the method by reflection, and the resulting Subscription is kept so it can be cancelled later.
 */
package com.pd.sdk;

import com.bridelia.rxbus.EventThread;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class EventSubscriber {
    // 方法
    private Method method;
    // 订阅事件为该方法的第一个参数类型
    private Class<?> eventType;
    // 线程
    private EventThread threadMode;
    // 是否是粘性事件
    private boolean sticky;

    // 订阅者绑定的监听
    private Subscription subscription;
    // 对应的订阅者
    private Object target;

    public EventSubscriber(Method method, EventThread threadMode, Class<?> eventType, Object target, boolean sticky) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.target = target;
        this.sticky = sticky;
        // 订阅的方法
        subscribe();
    }

    /**
     * 订阅事件
     */
    private void subscribe() {
        // 判断是否是粘性事件
        Observable observable = null;
        // For a sticky subscriber, the stream also replays the event stored for this exact class,
        // if there is one.
        if (isSticky()) {
            observable = EventBus.getDefault().observeStickyEvents(getEventType());
        } else {
            observable = EventBus.getDefault().observeEvents(getEventType());
        }

        // observeStickyEvents returns null when no sticky events are stored; then no subscription
        // is made and subscription stays null.
        if (null == observable) {
            return;
        }
        // onBackpressureBuffer holds events in an unbounded buffer while the chosen scheduler lags
        // behind, so bursts from dispatch are queued rather than failing with
        // MissingBackpressureException.
        subscription = observable.onBackpressureBuffer().observeOn(EventThread.getScheduler(getThreadMode())).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.toString();
            }

            @Override
            public void onNext(Object event) {
                // 事件订阅者 开始执行该方法(处理该消息)
                invokeSubscriber(event);
                // After every delivery, the sticky event stored for the delivered event's class is
                // removed. Any subscriber handling an event of that class therefore clears it, and
                // sticky subscribers created later will not receive it.
                EventBus.getDefault().removeStickyEvent(event.getClass());
            }
        });
    }

    public void setEventType(Class<?> eventType) {
        this.eventType = eventType;
    }

    public EventThread getThreadMode() {
        return threadMode;
    }

    public Class<?> getEventType() {
        return eventType;
    }

    public Method getMethod() {
        return method;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    /**
     * Reflection failures, including exceptions thrown by the target method itself (wrapped in
     * InvocationTargetException), are printed and swallowed, so one failing handler call does not
     * end the subscription.
     */
    public void invokeSubscriber(Object event) {
        try {
            getMethod().invoke(target, event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 返回订阅者
     *
     * @return
     */
    public Object getTarget() {
        return target;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setThreadMode(EventThread threadMode) {
        this.threadMode = threadMode;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public void setTarget(Object target) {
        this.target = target;
    }
}
