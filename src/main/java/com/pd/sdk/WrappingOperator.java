package com.pd.sdk;

import rx.SingleSubscriber;
import rx.Subscriber;

/**
 * Holds the single-value subscriber that SubscribeWrapper hands to a Single's source.
 */
public final class WrappingOperator {

    /**
     * No instances; only the nested class is used.
     */
    private WrappingOperator() {
    }

    /**
     * Passes a Single's value on to an Observable subscriber as one onNext followed by onCompleted,
     * and its error as onError.
     */
    public static final class WrappedSubscriber<T> extends SingleSubscriber<T> {
        final Subscriber<? super T> actual;

        public WrappedSubscriber(Subscriber<? super T> actual) {
            this.actual = actual;
        }

        @Override
        public void onSuccess(T value) {
            // onCompleted follows onNext at once, since a Single yields exactly one value.
            actual.onNext(value);
            actual.onCompleted();
        }

        @Override
        public void onError(Throwable error) {
            actual.onError(error);
        }
    }
}
