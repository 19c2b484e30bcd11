/*
 * Process-wide event bus. A single serialized PublishSubject carries every dispatched event, and
 * listeners filter it by class through observeEvents or observeStickyEvents. Sticky events are
 * also kept in a map, one per exact class, so a listener that subscribes later can still receive
 * the last one posted. register stores a SubscriberHolder per object, and unregister unsubscribes
 * that holder's CompositeSubscription and drops the entry.
 */
package com.pd.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * 注册/解绑 订阅者 订阅
 * 发送消息
 * 监听消息
 */
public class EventBus {

    // 订阅者(监听者) 列表
    private Map<Object, SubscriberHolder> subscriptions;

    // 粘性事件
    private Map<Class<?>, Object> stickyEvents;

    private final Subject<Object, Object> subject;

    private EventBus() {
        stickyEvents = new ConcurrentHashMap<>();
        subscriptions = new ConcurrentHashMap<>();
        // SerializedSubject makes onNext calls from several threads arrive one at a time, which a
        // bare PublishSubject requires of its input.
        subject = new SerializedSubject<>(PublishSubject.create());
    }

    public static EventBus getDefault() {
        return InstanceHolder.getInstance();
    }

    /**
     * 单例持有者
     */
    public static class InstanceHolder {
        /**
         * The bus is created when InstanceHolder is first initialized, and class initialization
         * guarantees this happens once.
         */
        private static final EventBus instance = new EventBus();

        private InstanceHolder() {
        }

        public static EventBus getInstance() {
            return instance;
        }
    }

    /**
     * 解绑指定订阅者的订阅和注册
     *
     * @param subscriber
     */
    public void unregister(Object subscriber) {
        if (null == subscriber) return;
        SubscriberHolder holder = subscriptions.get(subscriber);
        if (null != holder) {
            holder.getCompositeSubscription().unsubscribe();
        }
        subscriptions.remove(subscriber);
    }

    /**
     * 转发事件给订阅者们
     *
     * @param event
     */
    public synchronized void dispatch(Object event) {
        subject.onNext(event);
    }

    /**
     * 发送粘性事件
     *
     * @param event
     */
    public void postSticky(Object event) {
        // 保存粘性事件,覆盖同类型的旧事件
        synchronized (stickyEvents) {
            // The key is event.getClass(), so a subclass instance is stored under its own class
            // and a lookup for the superclass will not find it; a null event throws
            // NullPointerException here.
            stickyEvents.put(event.getClass(), event);
        }
        dispatch(event);
    }

    /**
     * 注册订阅者
     *
     * @param obj
     */
    public void register(Object obj) {
        if (null == obj) {
            return;
        }
        // SubscriberRegistry builds the holder with a fresh CompositeSubscription, which
        // unregister later cancels as a whole.
        SubscriberHolder holder = SubscriberRegistry.createHolder(obj, new CompositeSubscription());
        subscriptions.put(obj, holder);
    }

    /**
     * 移除所有粘性事件
     */
    public void removeAllStickyEvents() {
        if (stickyEvents.isEmpty()) return;
        synchronized (stickyEvents) {
            stickyEvents.clear();
        }
    }

    /**
     * 移除粘性事件
     *
     * @param eventType
     * @param <T>
     * @return
     */
    public <T> T removeStickyEvent(Class<T> eventType) {
        // The map returns null when nothing is stored for the class, and Class.cast passes null
        // through, so a missing event yields null.
        if (stickyEvents.isEmpty()) return null;
        synchronized (stickyEvents) {
            return eventType.cast(this.stickyEvents.remove(eventType));
        }
    }

    /**
     * 订阅一次型事件
     *
     * @param eventType
     * @param <T>
     * @return
     */
    public <T> Observable<T> observeEvents(Class<T> eventType) {
        // ofType passes only instances of eventType, so subscribing to a superclass also receives
        // subclass events dispatched after the subscription.
        return subject.ofType(eventType);
    }

    /**
     * 订阅粘性事件
     *
     * @param eventType
     * @param <T>
     * @return
     */
    public <T> Observable<T> observeStickyEvents(final Class<T> eventType) {
        // With no sticky events stored at all, this returns null rather than an Observable;
        // EventSubscriber skips subscribing in that case.
        if (stickyEvents.isEmpty()) return null;

        Observable<T> observable = subject.ofType(eventType);
        final Object event = stickyEvents.get(eventType);
        if (event != null) {
            // The stored event is emitted once to each new subscriber alongside the live events.
            // This one-shot source never calls onCompleted, so the merged stream does not complete
            // from it.
            return observable.mergeWith(Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {
                    subscriber.onNext(eventType.cast(event));
                }
            }));
        } else {
            return observable;
        }

    }

}
