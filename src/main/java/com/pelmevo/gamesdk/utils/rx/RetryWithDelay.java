/*
 * Resubscribes a failed Observable when passed to retryWhen. Each error either becomes a one-shot
 * timer of delayMillis, whose single tick makes retryWhen subscribe again, or, once the budget is
 * spent, an error that ends the chain.
 */
package com.pelmevo.gamesdk.utils.rx;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Retry handler: resubscribes after each error, delayMillis later, at most maxRetries times, then
 * passes the error on.
 */
public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final long maxRetries;
    private final long delayMillis;
    /**
     * Counts every error this instance has handled; nothing resets it, so the budget belongs to
     * the instance rather than to one subscription.
     */
    private int retries;

    public RetryWithDelay(long maxRetries, long delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<Long>>() {
            @Override
            public ObservableSource<Long> apply(Throwable error) {
                // The pre-increment counts this error first; with maxRetries 2, errors one and two
                // get a delay, and the third is passed on. With maxRetries 0, the first error
                // passes straight through.
                if (++retries <= maxRetries) {
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(error);
            }
        });
    }
}
