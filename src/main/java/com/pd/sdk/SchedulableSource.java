package com.pd.sdk;

import rx.Observable;
import rx.Scheduler;

/**
 * A Source that also exposes an ActionScheduler through getScheduler.
 */
public interface SchedulableSource extends Observable.OnSubscribe {
    Scheduler getScheduler();
}
