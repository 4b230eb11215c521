/*
 * Drops any click that comes less than 500 ms after the last accepted one, measured on
 * SystemClock.uptimeMillis. Subclasses put their work in onNoDuplicateClick.
 */
package com.pelmevo.gamesdk.ui.account.floating;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click per half second.
 */
public abstract class NoDuplicateClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;
    /**
     * Starting at -500 lets the very first click through even when uptime is near 0.
     */
    private long lastClick = -MIN_INTERVAL_MS;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick >= MIN_INTERVAL_MS) {
            lastClick = now;
            onNoDuplicateClick(v);
        }
    }

    public abstract void onNoDuplicateClick(View view);
}
