/*
 * Bridges one Retrofit call to one Rx subscriber using a small state machine in the inherited
 * AtomicInteger. The response and the first non-zero request can come in either order, on any
 * thread. Whichever comes second does the compare-and-set that moves the state to terminated, so
 * the response is delivered at most once. emitError skips the state check and goes to the
 * subscriber's onError unless it has unsubscribed.
 */
package com.bridelia.httpclient.calladapter;

import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Response;
import rx.Producer;
import rx.Subscriber;
import rx.Subscription;
import rx.exceptions.Exceptions;

/**
 * Hands one Retrofit response to an Rx subscriber once it has both arrived and been requested,
 * then completes; an error goes to onError at once. Unsubscribing cancels the call.
 */
public final class CallArbiter<T> extends AtomicInteger implements Subscription, Producer {
    /**
     * WAITING means neither side has arrived, REQUESTED that demand came first and HAS_RESPONSE
     * that the response came first; TERMINATED means it has been delivered or has failed.
     */
    private static final int STATE_WAITING = 0;
    private static final int STATE_REQUESTED = 1;
    private static final int STATE_HAS_RESPONSE = 2;
    private static final int STATE_TERMINATED = 3;

    private final Call<T> call;
    private final Subscriber<? super Response<T>> subscriber;
    private volatile boolean unsubscribed;
    private volatile Response<T> response;

    public CallArbiter(Call<T> call, Subscriber<? super Response<T>> subscriber) {
        super(STATE_WAITING);
        this.call = call;
        this.subscriber = subscriber;
    }

    @Override
    public void unsubscribe() {
        unsubscribed = true;
        call.cancel();
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    @Override
    public void request(long n) {
        // A request of zero is ignored. The first real request from WAITING only records demand,
        // and later requests after REQUESTED or TERMINATED fail both swaps and do nothing.
        if (n == 0 || compareAndSet(STATE_WAITING, STATE_REQUESTED)) {
            return;
        }
        // Example: the response came first (0→2), so this request moves 2→3 and delivers the
        // stored response.
        if (compareAndSet(STATE_HAS_RESPONSE, STATE_TERMINATED)) {
            deliverResponse(response);
        }
    }

    public void emitResponse(Response<T> response) {
        // Stored before the swap: request sees the volatile field only once the state reads
        // HAS_RESPONSE, so it never delivers a null.
        this.response = response;
        if (compareAndSet(STATE_WAITING, STATE_HAS_RESPONSE)) {
            return;
        }
        // Example: request came first (0→1), so this moves 1→3 and delivers here.
        if (compareAndSet(STATE_REQUESTED, STATE_TERMINATED)) {
            deliverResponse(response);
        }
    }

    public void emitError(Throwable t) {
        set(STATE_TERMINATED);
        if (!unsubscribed) {
            subscriber.onError(t);
        }
    }

    private void deliverResponse(Response<T> response) {
        try {
            if (!unsubscribed) {
                subscriber.onNext(response);
            }
        } catch (Throwable t) {
            // When onNext throws, the error goes to the subscriber or is rethrown, and onCompleted
            // is skipped.
            Exceptions.throwOrReport(t, subscriber);
            return;
        }
        // Checked again because the subscriber may unsubscribe inside onNext.
        if (!unsubscribed) {
            subscriber.onCompleted();
        }
    }
}
