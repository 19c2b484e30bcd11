/*
 * Per-subscriber record kept by EventBus. It holds the subscribing object, the set of
 * EventSubscriber bindings for its methods, and the CompositeSubscription that EventBus.unregister
 * unsubscribes as a whole.
 */
package com.pd.sdk;

import java.util.Set;

import rx.subscriptions.CompositeSubscription;

public class SubscriberHolder {

    // 观察者的订阅集合
    private CompositeSubscription compositeSubscription;

    // 订阅者
    private Object subscriber;

    // 订阅者方法集合
    private Set<EventSubscriber> subscriberMethodSet;

    /**
     * The empty constructor leaves every field null, so the composite must be set before such a
     * holder is stored for unregister to use.
     */
    public SubscriberHolder() {
    }

    public SubscriberHolder(CompositeSubscription compositeSubscription, Object subscriber, Set<EventSubscriber> subscriberMethodSet) {
        this.compositeSubscription = compositeSubscription;
        this.subscriber = subscriber;
        this.subscriberMethodSet = subscriberMethodSet;
    }

    public CompositeSubscription getCompositeSubscription() {
        return compositeSubscription;
    }

    public void setCompositeSubscription(CompositeSubscription compositeSubscription) {
        this.compositeSubscription = compositeSubscription;
    }

    public Object getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(Object subscriber) {
        this.subscriber = subscriber;
    }

    public Set<EventSubscriber> getSubscriberMethods() {
        return subscriberMethodSet;
    }

    public void setSubscriberMethods(Set<EventSubscriber> subscriberMethodSet) {
        this.subscriberMethodSet = subscriberMethodSet;
    }
}
