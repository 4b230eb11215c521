package com.pelmevo.gamesdk.analytics;

import com.pelmevo.gamesdk.utils.Logger;

/**
 * Stand-in for the ByteDance analytics reporter (analytics services are not rebuilt here): logs
 * each purchase event.
 */
public class ByteDanceReporter {

    public static void reportEvent(String type, String itemName, String itemId, int count, String payMethod,
                                   String currency, boolean success, double amount) {
        Logger.logInfo("ByteDance", type, itemName, itemId, count, payMethod, currency, success, amount);
    }
}
