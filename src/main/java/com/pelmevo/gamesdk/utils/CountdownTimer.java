package com.pelmevo.gamesdk.utils;

import android.os.Handler;
import android.os.Message;

public class CountdownTimer {
    private long countDownInterval;
    Handler handler;
    private long millisInFuture;
    CountdownListener listener = null;
    public boolean finished = true;
    private long remaining = 0;
    Runnable tick = new Runnable() {
        @Override
        public void run() {
            Handler handler = CountdownTimer.this.handler;
            CountdownTimer countdownTimer = CountdownTimer.this;
            handler.sendEmptyMessage((int) (countdownTimer.remaining = countdownTimer.remaining - CountdownTimer.this.countDownInterval));
            if (CountdownTimer.this.remaining > 0) {
                CountdownTimer.this.handler.postDelayed(this, CountdownTimer.this.countDownInterval);
            }
        }
    };

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.remaining = millisInFuture;
        if (this.handler == null) {
            this.handler = new Handler(new MessageHandler());
        }
    }

    public CountdownTimer(long millisInFuture, long countDownInterval, CountdownListener listener) {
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
        CountdownListener countdownListener = this.listener;
        if (countdownListener != null) {
            countdownListener.onStart();
        }
    }

    public void resume(long stopTime) {
        if (System.currentTimeMillis() - stopTime < this.millisInFuture) {
            this.remaining = this.millisInFuture - (System.currentTimeMillis() - stopTime);
            this.handler.postDelayed(this.tick, 0L);
            this.finished = false;
            CountdownListener countdownListener = this.listener;
            if (countdownListener != null) {
                countdownListener.onStart();
            }
        }
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public long stop() {
        this.handler.removeCallbacks(this.tick);
        return System.currentTimeMillis();
    }

    public interface CountdownListener {
        void onFinish();

        void onStart();

        void onTick(long millisUntilFinished);
    }

    class MessageHandler implements Handler.Callback {
        MessageHandler() {
        }

        @Override
        public boolean handleMessage(Message message) {
            long remaining = message.what;
            if (remaining <= 0) {
                if (CountdownTimer.this.listener != null) {
                    CountdownTimer.this.finished = true;
                    CountdownTimer.this.listener.onFinish();
                }
            } else if (CountdownTimer.this.listener != null) {
                CountdownTimer.this.listener.onTick(remaining);
            }
            return false;
        }
    }
}
