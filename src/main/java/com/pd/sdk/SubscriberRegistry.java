package com.pd.sdk;

import com.bridelia.rxbus.Subscribe;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import rx.subscriptions.CompositeSubscription;

/**
 * Builds the EventBus record of one object: an EventSubscriber for each of its one-parameter
 * methods marked with Subscribe, their subscriptions gathered in the given group.
 */
public final class SubscriberRegistry {

    private SubscriberRegistry() {
    }

    public static SubscriberHolder createHolder(Object obj, CompositeSubscription group) {
        Set<EventSubscriber> subscribers = new HashSet<>();
        // Only the class's own methods are scanned; superclass methods are not registered. Private
        // ones are included, hence setAccessible below.
        for (Method method : obj.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || method.getParameterTypes().length != 1) {
                continue;
            }
            method.setAccessible(true);
            EventSubscriber subscriber = new EventSubscriber(method, subscribe.thread(), method.getParameterTypes()[0], obj, subscribe.sticky());
            // A subscriber without a subscription is still recorded.
            if (subscriber.getSubscription() != null) {
                group.add(subscriber.getSubscription());
            }
            subscribers.add(subscriber);
        }
        // The group is shared. Unsubscribing it ends every subscription added here.
        return new SubscriberHolder(group, obj, subscribers);
    }
}
