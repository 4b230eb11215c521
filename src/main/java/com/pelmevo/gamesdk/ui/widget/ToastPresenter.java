/*
 * Shows a short plain Toast with the SDK manager's context. The message goes into a one-item
 * RxJava Observable that creates and shows the toast on the Android main thread. Null or empty
 * messages are dropped before anything is scheduled.
 */
package com.pelmevo.gamesdk.ui.widget;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * show, showMessage and showToast all behave the same.
 */
public class ToastPresenter {
    public static void show(String message) {
        showToast(message);
    }


    public static void showMessage(String message) {
        showToast(message);
    }

    public static void showToast(String message) {
        // isEmpty is true for both null and "", so neither reaches the Observable.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The toast is created inside map, so it runs on the scheduler set below rather than on
        // the caller's thread.
        Observable.just(message).map(new Function<String, String>() {
            @Override
            public String apply(String input) {
                // The context comes from SdkManager, so it must be set before this runs.
                Toast.makeText(SdkManager.getInstance().getContext(), input, Toast.LENGTH_SHORT).show();
                return input;
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeSubscriber() {
                    public void onMessage(String s) {

                    }

                    @Override
                    public void onNext(Object o) {
                        onMessage((String) o);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors, such as one thrown while making the toast, go to
                        // SafeSubscriber's own handling.
                        super.onError(throwable);
                    }
                });
    }
}
