package com.pd.sdk;

import rx.Observable;
import rx.Scheduler;

/**
 * An OnSubscribe that also exposes its Scheduler through getScheduler.
 */
public interface SchedulableSource extends Observable.OnSubscribe {
    Scheduler getScheduler();
}
