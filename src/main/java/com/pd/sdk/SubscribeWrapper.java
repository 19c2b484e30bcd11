package com.pd.sdk;

import rx.Observable;
import rx.Single;
import rx.Subscriber;

/**
 * Adapts a value source's subscribe function to an Observable.OnSubscribe by wrapping the
 * subscriber, registering the wrapper with it and handing the wrapper to the source.
 * @param <T> the value type
 */
public final class SubscribeWrapper<T> implements Observable.OnSubscribe<T> {
    public final Single.OnSubscribe<T> onSubscribe;

    public SubscribeWrapper(Single.OnSubscribe<T> onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    @Override
    public void call(Subscriber<? super T> s) {
        WrappingOperator.WrappedSubscriber<T> wrapper = new WrappingOperator.WrappedSubscriber<T>(s);
        // The wrapper is registered with s before the source receives it, so it is tied to s's
        // subscription before any value can be emitted.
        s.add(wrapper);
        onSubscribe.call(wrapper);
    }
}
