package com.pelmevo.gamesdk.analytics;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.pelmevo.gamesdk.presenter.SdkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports events to AppsFlyer.
 */
public class AppsFlyerHelper {

    /** A purchase of the item; the amount is in cents. */
    public static void logPurchase(double amount, String itemId) {
        Map<String, Object> values = new HashMap<>();
        values.put(AFInAppEventParameterName.REVENUE, amount / 100);
        values.put(AFInAppEventParameterName.CONTENT_ID, itemId);
        AppsFlyerLib.getInstance().logEvent(SdkManager.getInstance().getContext(), AFInAppEventType.PURCHASE, values);
    }
}
