package com.pelmevo.gamesdk.utils.rx;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a callback once on the main thread after a delay.
 */
public class Countdown {

    public interface Callback {
        void onTick(long time);

        void onFinish();
    }

    public void scheduleOnce(final long delayMs, final Callback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onTick(delayMs);
                callback.onFinish();
            }
        }, delayMs);
    }
}
