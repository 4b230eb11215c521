package com.pelmevo.gamesdk.thirdparty.reactive;

import com.pelmevo.gamesdk.thirdparty.reactive.functions.StringMapper;

import io.reactivex.Observable;

/**
 * One value to be mapped and delivered on the schedulers chosen.
 */
public class MessageObservable<T> {
    private final T value;

    private MessageObservable(T value) {
        this.value = value;
    }

    public static <T> MessageObservable<T> from(T value) {
        return new MessageObservable<>(value);
    }

    public <R> Observable<R> map(StringMapper<? super T, ? extends R> mapper) {
        return Observable.just(value).map(mapper);
    }
}
