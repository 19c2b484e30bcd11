/*
 * Lists the threads a bus subscriber can run on and maps each one to its RxJava scheduler.
 */
package com.bridelia.rxbus;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The thread an EventBus subscriber method is called on.
 */
public enum EventThread {
    MAIN, IO, COMPUTATION, NEW_THREAD;

    public static Scheduler getScheduler(EventThread thread) {
        switch (thread) {
            case IO:
                return Schedulers.io();
            case COMPUTATION:
                return Schedulers.computation();
            case NEW_THREAD:
                return Schedulers.newThread();
            // MAIN has no case of its own and gets the Android main-thread scheduler through the
            // default branch.
            default:
                return AndroidSchedulers.mainThread();
        }
    }
}
