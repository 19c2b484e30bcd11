/*
 * Runs a Retrofit call synchronously for each subscriber and passes the response, or the failure,
 * to a CallArbiter that is also the subscriber's subscription and producer.
 */
package com.pd.sdk;

import com.bridelia.httpclient.calladapter.CallArbiter;

import retrofit2.Call;
import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;

public final class CallOnSubscribe<T> implements Observable.OnSubscribe<Response<T>> {
    private final Call<T> originalCall;

    public CallOnSubscribe(Call<T> originalCall) {
        this.originalCall = originalCall;
    }

    @Override
    public void call(Subscriber<? super Response<T>> subscriber) {
        // Each subscription gets its own clone because a Retrofit call can be executed only once,
        // so the original stays reusable.
        Call<T> call = originalCall.clone();
        CallArbiter<T> arbiter = new CallArbiter<>(call, subscriber);
        subscriber.add(arbiter);
        subscriber.setProducer(arbiter);

        Response<T> response;
        try {
            response = call.execute();
        } catch (Throwable t) {
            // Fatal errors are rethrown here. Other failures go to the arbiter.
            Exceptions.throwIfFatal(t);
            arbiter.emitError(t);
            return;
        }

        arbiter.emitResponse(response);
    }
}
