package com.pd.sdk;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * The retryWhen function of downloads: an I/O error is retried up to three times, a second apart;
 * any other error, or a fourth one, ends the download.
 */
public class RetryOnError implements Func1<Observable<? extends Throwable>, Observable<?>> {

    /**
     * Retries are counted for the life of this instance and never reset, so reusing one instance
     * across downloads shares the three retries.
     */
    private static final int MAX_RETRIES = 3;

    private int retries;

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // The count only goes up for an IOException; any other error fails at once without
                // using a retry.
                if (throwable instanceof IOException && ++retries <= MAX_RETRIES) {
                    // Emitting the timer's item makes retryWhen resubscribe to the download after
                    // one second.
                    return Observable.timer(1, TimeUnit.SECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
