/*
 * Builds ObservableTransformers for use with compose. They run the upstream on the io scheduler
 * and deliver on the Android main thread. They bracket the request with a loading indicator:
 * either the caller's own callback or a LoadingDialog over an activity. Each is shown on subscribe
 * and ended in doFinally, so it also ends on error or dispose. The withLoadingDialog overloads
 * only forward to withProgress.
 */
package com.pelmevo.gamesdk.utils.rx;

import android.app.Activity;

import com.pelmevo.gamesdk.callback.BaseCallback;
import com.pelmevo.gamesdk.ui.widget.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request off the main thread, answers on it, and shows a loading state meanwhile.
 */
public class RxTransformers<T> {

    /** The view's own loading state: onRequestStart on subscribe, onFinish when the request ends. */
    public ObservableTransformer<T, T> withProgress(final BaseCallback view) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // doOnSubscribe sits below subscribeOn, so onRequestStart runs on the thread that
                // calls subscribe, not on io. doFinally sits below observeOn, so after onComplete
                // or onError it runs on the main thread; on dispose it runs on the disposing
                // thread.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable d) {
                                view.onRequestStart();
                            }
                        })
                        .doFinally(new Action() {
                            @Override
                            public void run() {
                                view.onFinish();
                            }
                        });
            }
        };
    }

    /** A loading dialog with the message over the activity while the request runs. */
    public ObservableTransformer<T, T> withProgress(final Activity activity, final String message) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // One dialog is made for each time the transformer is applied, on the thread that
                // calls compose, and is shared by every subscription to that composed chain.
                final LoadingDialog dialog = new LoadingDialog(activity);
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable d) {
                                dialog.showWithMessage(message);
                            }
                        })
                        .doFinally(new Action() {
                            @Override
                            public void run() {
                                // doFinally also fires when the request ends before the dialog
                                // became visible, so dismiss is called only when it is showing.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
            }
        };
    }

    /**
     * Same transformer as withProgress(view); the view decides how it shows loading.
     */
    public ObservableTransformer<T, T> withLoadingDialog(BaseCallback view) {
        return withProgress(view);
    }

    public ObservableTransformer<T, T> withLoadingDialog(Activity activity, String message) {
        return withProgress(activity, message);
    }
}
