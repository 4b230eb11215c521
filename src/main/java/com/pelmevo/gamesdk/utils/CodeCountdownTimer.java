/*
 * Counts down on a Handler. The tick Runnable posts the time left as a message and reschedules
 * itself. MessageHandler turns each message into onTick, or into onTimerFinish with finished =
 * true once the value is zero or less. start counts from the full duration, cancel removes pending
 * ticks and returns the current time, and resume takes that time to continue.
 */
package com.pelmevo.gamesdk.utils;

import android.os.Handler;
import android.os.Message;

public class CodeCountdownTimer {
    private long countDownInterval;
    Handler handler;
    private long millisInFuture;
    CountdownListener listener = null;
    public boolean finished = true;
    private long remaining = 0;
    Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Each tick tells the time still left, then counts down one interval (or the rest).
            handler.sendEmptyMessage((int) remaining);
            if (remaining > 0) {
                handler.postDelayed(this, Math.min(countDownInterval, remaining));
            }
            // With 2500 and 1000, the messages carry 2500, 1500, 500 and then -500. The last wait
            // is min(1000, 500) = 500 ms, and the negative value ends the timer.
            remaining = remaining - countDownInterval;
        }
    };

    public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.remaining = millisInFuture;
        if (this.handler == null) {
            // Handler(Callback) binds to the Looper of the constructing thread, so the timer has
            // to be built on a thread that has one, such as the main thread.
            this.handler = new Handler(new MessageHandler());
        }
    }

    public CodeCountdownTimer(long millisInFuture, long countDownInterval, CountdownListener listener) {
        this.listener = listener;
        this.millisInFuture = millisInFuture;
        this.remaining = millisInFuture;
        this.countDownInterval = countDownInterval;
        if (this.handler == null) {
            this.handler = new Handler(new MessageHandler());
        }
    }

    public void start() {
        this.remaining = this.millisInFuture;
        this.finished = false;
        this.handler.postDelayed(this.tick, 0L);
        if (this.listener != null) {
            this.listener.onTimerStart();
        }
    }

    public void resume(long stopTime) {
        // The full duration minus the time elapsed since stopTime: a 60000 ms timer whose stopTime
        // was 15000 ms ago restarts at 45000. At 60000 ms or more, nothing happens.
        if (System.currentTimeMillis() - stopTime < this.millisInFuture) {
            this.remaining = this.millisInFuture - (System.currentTimeMillis() - stopTime);
            this.handler.postDelayed(this.tick, 0L);
            this.finished = false;
            if (this.listener != null) {
                this.listener.onTimerStart();
            }
        }
    }

    /**
     * Does not set finished and does not notify the listener.
     */
    public long cancel() {
        this.handler.removeCallbacks(this.tick);
        return System.currentTimeMillis();
    }

    public interface CountdownListener {
        void onTimerFinish();

        void onTimerStart();

        void onTick(long millisUntilFinished);
    }

    class MessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            long remaining = message.what;
            if (remaining <= 0) {
                finished = true;
                if (listener != null) {
                    listener.onTimerFinish();
                }
            } else if (listener != null) {
                listener.onTick(remaining);
            }
            return false;
        }
    }
}
