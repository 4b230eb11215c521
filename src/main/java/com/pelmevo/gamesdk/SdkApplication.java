/*
 * An Application subclass that starts AppsFlyer attribution tracking when the process starts.
 * onCreate stores the object in instance, builds a listener that writes every conversion or
 * attribution result to the error log, then initializes and starts the AppsFlyer library. The
 * other two overrides only call the parent.
 */
package com.pelmevo.gamesdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.pelmevo.gamesdk.utils.Logger;

import java.util.Map;

public class SdkApplication extends Application {

    /**
     * This is an instance field, not a static one, so it can only be reached through this object.
     * It is set in onCreate.
     */
    public SdkApplication instance;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Logs each key and value of the conversion map, one line per attribute. An empty
                // map logs nothing.
                for (String attrName : conversionData.keySet()) {
                    Logger.logError("*****attribute: " + attrName + " = " + conversionData.get(attrName))
                    ;
                }

            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Logger.logError("*****error getting conversion data: " + errorMessage);

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attribution) {
                for (String attrName : attribution.keySet()) {
                    Logger.logError("*****attribute: " + attrName + " = " + attribution.get(attrName));
                }

            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Logger.logError("*****error onAttributionFailure : " + errorMessage);

            }
        };

        // init has to run before start. Both run in Application.onCreate, so tracking begins
        // before any activity opens.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionDataListener, this);

        AppsFlyerLib.getInstance().start(this);

    }



}
