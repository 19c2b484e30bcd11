/*
 * Checks the RxJava 1 adapters. CallOnSubscribe turns a Retrofit call into an observable, and
 * AssemblyOnSubscribe passes events through but tags errors with where it was created.
 * BlockingObservable unwraps a Single's value or error, and SubscribeWrapper turns a Single-style
 * source into an observable.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import rx.Observable;
import rx.Single;
import rx.exceptions.AssemblyStackTraceException;
import rx.observers.TestSubscriber;

public class RxHelpersTest {

    interface Api {
        @GET("ping")
        retrofit2.Call<ResponseBody> ping();
    }

    @Test
    public void callOnSubscribeEmitsResponseThenErrorWhenServerGone() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("pong"));
        // Port 0 takes any free port on the loopback address.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        Api api = new Retrofit.Builder().baseUrl(server.url("/")).build().create(Api.class);
        // single() expects exactly one emission, the response, before completion.
        Response<ResponseBody> response = Observable.create(new CallOnSubscribe<>(api.ping())).toBlocking().single();
        assertEquals("pong", response.body().string());
        server.shutdown();

        TestSubscriber<Response<ResponseBody>> ts = new TestSubscriber<>();
        // A fresh Call from api.ping() is used, since a Retrofit call runs only once. With the
        // server shut down, it fails with an IOException.
        Observable.create(new CallOnSubscribe<>(api.ping())).subscribe(ts);
        ts.assertError(IOException.class);
    }

    @Test
    public void assemblyOnSubscribePassesValuesCompletionAndTagsErrors() {
        TestSubscriber<Integer> ts = new TestSubscriber<>();
        Observable.create(new AssemblyOnSubscribe<Integer>(s -> { s.onNext(1); s.onCompleted(); })).subscribe(ts);
        ts.assertValues(1);
        ts.assertCompleted();

        TestSubscriber<Integer> failed = new TestSubscriber<>();
        Observable.create(new AssemblyOnSubscribe<Integer>(s -> s.onError(new IllegalStateException()))).subscribe(failed);
        Throwable error = failed.getOnErrorEvents().get(0);
        AssemblyStackTraceException trace = AssemblyStackTraceException.find(error);
        assertNotNull(trace);
        // The message names this test method, which shows the trace was taken where the
        // AssemblyOnSubscribe was built, not where the error arose.
        assertTrue(trace.getMessage().contains("assemblyOnSubscribePassesValuesCompletionAndTagsErrors"));
    }

    @Test
    public void blockingObservableReturnsValueAndRethrowsError() throws Exception {
        assertEquals("a", BlockingObservable.from(Single.just("a")).blockingFirst());
        assertEquals("b", BlockingObservable.from(Single.just("b")).toFuture().get());
        try {
            // The Single's exception surfaces as itself, with its message, rather than wrapped.
            BlockingObservable.from(Single.error(new IllegalArgumentException("bad"))).blockingFirst();
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("bad", e.getMessage());
        }
    }

    @Test
    public void subscribeWrapperTurnsSingleIntoObservable() {
        TestSubscriber<String> ts = new TestSubscriber<>();
        Observable.create(new SubscribeWrapper<String>(s -> s.onSuccess("x"))).subscribe(ts);
        ts.assertValues("x");
        ts.assertCompleted();

        TestSubscriber<String> failed = new TestSubscriber<>();
        // An error passes through with no value emitted before it.
        Observable.create(new SubscribeWrapper<String>(s -> s.onError(new IOException()))).subscribe(failed);
        failed.assertError(IOException.class);
        failed.assertNoValues();
    }
}
