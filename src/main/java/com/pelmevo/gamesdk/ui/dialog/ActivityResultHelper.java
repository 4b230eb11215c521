/*
 * Lets callers start an activity for a result without overriding onActivityResult themselves. A
 * headless ResultFragment, found by TAG in the activity's FragmentManager, starts the intent and
 * holds the callback under its request code. startForResult(Intent) wraps the callback form in an
 * Observable, and the static onActivityResult and onDestroy let the host activity forward results
 * to the same fragment or drop the callbacks still waiting there.
 */
package com.pelmevo.gamesdk.ui.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Starts an activity for a result and delivers the result, through a ResultFragment added to the
 * starting activity.
 */
public class ActivityResultHelper {
    private static final String TAG = "ActivityResultHelper";
    /**
     * Static, so every helper instance draws from this one counter and request codes keep
     * advancing across calls and activities.
     */
    private static int nextRequestCode = 1;
    private final Activity activity;

    public interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    public static class ActivityResult {
        public final int resultCode;
        public final Intent data;

        public ActivityResult(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    private ActivityResultHelper(Activity activity) {
        this.activity = activity;
    }

    public static ActivityResultHelper with(Activity activity) {
        return new ActivityResultHelper(activity);
    }

    /** Emits the one result, then completes. */
    public Observable<ActivityResult> startForResult(final Intent intent) {
        // Nothing is started until something subscribes, and each subscription starts the intent
        // again.
        return Observable.create(new ObservableOnSubscribe<ActivityResult>() {
            @Override
            public void subscribe(final ObservableEmitter<ActivityResult> emitter) {
                // The fragment is added and the activity started on the UI thread, whichever
                // thread subscribes.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startForResult(intent, new ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                emitter.onNext(new ActivityResult(resultCode, data));
                                emitter.onComplete();
                            }
                        });
                    }
                });
            }
        });
    }

    public void startForResult(Intent intent, ResultCallback callback) {
        // The mask keeps the code within 16 bits: a counter value of 65536 yields 0 and 65537
        // yields 1.
        fragment(activity, true).startForResult(intent, nextRequestCode++ & 0xffff, callback);
    }

    /** Hands a result that reached the activity itself on to the callback waiting for it. */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Passing false means no fragment is created here; when there is none, the result is
        // dropped.
        ResultFragment fragment = fragment(activity, false);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Drops the callbacks still waiting on the activity. */
    public static void onDestroy(Activity activity) {
        ResultFragment fragment = fragment(activity, false);
        if (fragment != null) {
            fragment.callbacks.clear();
        }
    }

    private static ResultFragment fragment(Activity activity, boolean create) {
        FragmentManager manager = activity.getFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
        if (fragment == null && create) {
            fragment = new ResultFragment();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state. executePendingTransactions attaches the fragment at once, so
            // startForResult can use it in the same call.
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }
}
