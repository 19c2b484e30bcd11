/*
 * Wraps an RxJava Single so a caller can wait for its result on the current thread. toFuture
 * builds a Future from the Single's Observable form. blockingFirst subscribes and then waits until
 * the Single signals success or error, passing the outcome from the subscriber callback back to
 * the waiting thread through atomic references and a one-count latch.
 */
package com.pd.sdk;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import rx.Single;
import rx.SingleSubscriber;
import rx.exceptions.Exceptions;
import rx.internal.operators.BlockingOperatorToFuture;
import rx.internal.util.BlockingUtils;

public final class BlockingObservable<T> {

    private final Single<? extends T> source;

    private BlockingObservable(Single<? extends T> source) {
        this.source = source;
    }

    public static <T> BlockingObservable<T> from(final Single<? extends T> source) {
        return new BlockingObservable<>(source);
    }

    public Future<T> toFuture() {
        return BlockingOperatorToFuture.toFuture(source.toObservable());
    }

    public T blockingFirst() {
        final AtomicReference<T> valueRef = new AtomicReference<>();
        final AtomicReference<Throwable> errorRef = new AtomicReference<>();

        final CountDownLatch latch = new CountDownLatch(1);

        // awaitForComplete waits on the latch, and each callback counts it down, so whichever
        // signal arrives first releases the caller.
        BlockingUtils.awaitForComplete(latch, source.subscribe(new SingleSubscriber<T>() {
            @Override
            public void onSuccess(T t) {
                valueRef.set(t);
                latch.countDown();
            }

            @Override
            public void onError(Throwable e) {
                errorRef.set(e);
                latch.countDown();
            }
        }));

        // A stored error is rethrown through Exceptions.propagate, which wraps checked exceptions
        // in a RuntimeException; otherwise the stored value is returned, and that is null if the
        // Single emitted null.
        if (errorRef.get() != null) {
            throw Exceptions.propagate(errorRef.get());
        }

        return valueRef.get();
    }
}
