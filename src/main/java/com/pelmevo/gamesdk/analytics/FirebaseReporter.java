package com.pelmevo.gamesdk.analytics;

import android.os.Bundle;

import com.pelmevo.gamesdk.utils.Logger;

/**
 * Stand-in for the Firebase analytics reporter (analytics services are not rebuilt here): logs
 * each event with its parameters.
 */
public class FirebaseReporter {
    private static FirebaseReporter instance;

    public static FirebaseReporter getInstance() {
        if (instance == null) {
            instance = new FirebaseReporter();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Logger.logInfo("Firebase", name, params);
    }
}
