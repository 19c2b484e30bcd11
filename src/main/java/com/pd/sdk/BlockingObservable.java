package com.pd.sdk;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public final class BlockingObservable<T> {

    private final SingleValueSource<? extends T> source;

    private BlockingObservable(SingleValueSource<? extends T> source) {
        this.source = source;
    }

    public static <T> BlockingObservable<T> from(final SingleValueSource<? extends T> source) {
        return new BlockingObservable<>(source);
    }

    public Future<T> toFuture() {
        return FutureAdapter.toFuture(source.toObservable());
    }

    /**
     * Waits for one callback from the source. An error is rethrown, and a null value is returned
     * as null.
     */
    public T blockingFirst() {
        // The callbacks may run on another thread, so results are handed back through atomic
        // references and the single-count latch.
        final AtomicReference<T> valueRef = new AtomicReference<>();
        final AtomicReference<Throwable> errorRef = new AtomicReference<>();

        final CountDownLatch latch = new CountDownLatch(1);

        LatchAwaiter.await(latch, source.subscribe(new SingleValueSubscriber<T>() {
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

        // The error is checked first, so it takes precedence over any value that was also set.
        if (errorRef.get() != null) {
            throw ExceptionUtils.propagate(errorRef.get());
        }

        return valueRef.get();
    }
}
