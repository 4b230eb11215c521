package com.pelmevo.gamesdk.utils.rx;

import com.pelmevo.gamesdk.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An observer whose callbacks cannot break the stream: a value goes to onValue(T), which hands it
 * to handleResponse, then handleResult, then onSuccess (override the one you need); errors, also
 * those thrown by the callbacks, go to onFailure(Throwable), which logs them.
 */
public class SafeSubscriber<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T value) {
        try {
            onValue(value);
        } catch (Throwable e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            onFailure(e);
        } catch (Throwable inner) {
            Logger.logError("SafeSubscriber", inner.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }

    public void onValue(T value) {
        handleResponse(value);
    }

    public void onFailure(Throwable e) {
        Logger.logError("SafeSubscriber", String.valueOf(e));
    }

    public void handleResponse(T value) {
        handleResult(value);
    }

    public void handleResult(T value) {
        onSuccess(value);
    }

    public void onSuccess(T value) {
    }
}
