package com.pd.sdk;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.AssemblyStackTraceException;

public final class AssemblyOnSubscribe<T> implements Observable.OnSubscribe<T> {
  public static volatile boolean enabled;

  public final String stacktrace;

  public final Observable.OnSubscribe<T> source;

  public AssemblyOnSubscribe(Observable.OnSubscribe<T> source) {
    this.source = source;
    stacktrace = AssemblyTrace.generate();
  }

  @Override
  public void call(Subscriber<? super T> child) {
    // Each subscription wraps the child with this instance's stack trace, so every subscriber
    // of one assembly reports the same trace.
    source.call(new AssemblySubscriber<>(child, stacktrace));
  }

  public static final class AssemblySubscriber<T> extends Subscriber<T> {

    public final Subscriber<? super T> actual;

    public final String stacktrace;

    public AssemblySubscriber(Subscriber<? super T> actual, String stacktrace) {
      this.actual = actual;
      this.stacktrace = stacktrace;
      // Registers this wrapper with the child it forwards to.
      actual.add(this);
    }

    @Override
    public void onNext(T t) {
      actual.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
      // The assembly stack trace is attached to the error before forwarding, so the downstream
      // handler sees where the chain was built.
      new AssemblyStackTraceException(stacktrace).attachTo(e);
      actual.onError(e);
    }

    @Override
    public void onCompleted() {
      actual.onCompleted();
    }
  }
}
