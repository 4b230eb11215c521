package com.pelmevo.gamesdk.f.a;

import com.pelmevo.gamesdk.f.a.f.h;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

/**
 * Stand-in for the SDK's shrunk copy of RxJava 2's Observable (outside code): the members the SDK
 * calls under their short names, handed on to io.reactivex.Observable, whose own names
 * (retryWhen, compose, subscribe, ...) it keeps by extending it.
 */
public class ab<T> extends Observable<T> implements ag<T> {

    private final ObservableSource<T> source;

    public ab(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    static <T> ab<T> of(ObservableSource<T> source) {
        return source instanceof ab ? (ab<T>) source : new ab<>(source);
    }

    /** create */
    public static <T> ab<T> a(final ae<T> onSubscribe) {
        return new ab<>(Observable.create((ObservableEmitter<T> e) -> onSubscribe.a(new ad<T>() {
            @Override
            public void a(T value) {
                e.onNext(value);
            }

            @Override
            public void a(Throwable error) {
                e.onError(error);
            }

            @Override
            public void m_() {
                e.onComplete();
            }

            @Override
            public boolean e_() {
                return e.isDisposed();
            }
        })));
    }

    /** error */
    public static <T> ab<T> b(Throwable error) {
        return new ab<>(Observable.error(error));
    }

    /** just */
    public static <T> ab<T> b(T value) {
        return new ab<>(Observable.just(value));
    }

    /** empty */
    public static <T> ab<T> c() {
        return new ab<>(Observable.empty());
    }

    /** retryWhen */
    public ab<T> B(final h<? super ab<Throwable>, ? extends ag<?>> handler) {
        return new ab<>(retryWhen(errors -> handler.a(of(errors))));
    }

    /** flatMap */
    public <R> ab<R> p(final h<? super T, ? extends ag<? extends R>> mapper) {
        return new ab<>(flatMap(t -> mapper.a(t)));
    }

    /** compose */
    public <R> ab<R> a(ObservableTransformer<? super T, ? extends R> transformer) {
        return of(compose(transformer));
    }

    /** observeOn */
    public ab<T> a(Scheduler scheduler) {
        return new ab<>(observeOn(scheduler));
    }

    /** subscribeOn */
    public ab<T> c(Scheduler scheduler) {
        return new ab<>(subscribeOn(scheduler));
    }

    /** subscribe */
    public void d(Observer<? super T> observer) {
        subscribe(observer);
    }
}
