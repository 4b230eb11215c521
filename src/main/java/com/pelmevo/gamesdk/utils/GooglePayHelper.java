package com.pelmevo.gamesdk.utils;

import android.app.Activity;

/**
 * Stand-in for the Google Play billing helper (billing is not rebuilt here): the store holds no
 * purchases, so there is never one to consume.
 */
public class GooglePayHelper {
    private static GooglePayHelper instance;

    private GooglePayHelper() {
    }

    public static GooglePayHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new GooglePayHelper();
        }
        return instance;
    }

    /** Consumes the purchases left unconsumed: none here. */
    public void consumePendingPurchases() {
        Logger.logInfo("GooglePayHelper", "no pending purchases");
    }
}
