/*
 * Routes the process-level lifecycle into the SDK and into a short chain of IApplicationListener
 * proxies. attachBaseContext does the setup: it hands the Application to JJYXSDK, collects the
 * proxies, then forwards the attach to each proxy in list order. onCreate and
 * onConfigurationChanged forward to the same list. The list is filled only during
 * attachBaseContext, so a proxy must exist by then to receive any later event.
 */
package com.melmetor.elvatix;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.melmetor.elvatix.interfaces.IApplicationListener;
import com.melmetor.elvatix.utils.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's Application base: hands itself to JJYXSDK and calls its IApplicationListener
 * proxies, itself when it is one and the plug-in's application class named by
 * JJYX_APPLICATION_PLUGIN in the config.
 */
public class JJYXApplication extends Application {
    /**
     * Holds at most two entries, in call order: this Application first when it implements the
     * interface, then the configured plug-in.
     */
    private final List<IApplicationListener> proxies = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must run before the config read on the next lines. No activity exists yet, so
        // getSDKParams falls back to this Application to open the asset. That first read is also
        // the one JJYXSDK caches for the rest of the process.
        JJYXSDK.getInstance().setApplication(this);
        if (this instanceof IApplicationListener) {
            proxies.add((IApplicationListener) this);
        }
        String className = JJYXSDK.getInstance().getSDKParams().getString("JJYX_APPLICATION_PLUGIN");
        if (!TextUtils.isEmpty(className)) {
            try {
                // The plug-in class needs a public no-argument constructor. A missing class, a
                // failing constructor or a class that does not implement the interface
                // (ClassCastException) is only logged, and startup continues without that plug-in.
                proxies.add((IApplicationListener) Class.forName(className).newInstance());
            } catch (Exception e) {
                Logs.e("application plugin " + className + " not built", e);
            }
        }
        // Each proxy gets the original base context along with this Application.
        for (IApplicationListener proxy : proxies) {
            proxy.onProxyAttachBaseContext(base, this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        for (IApplicationListener proxy : proxies) {
            proxy.onProxyCreate(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (IApplicationListener proxy : proxies) {
            proxy.onProxyConfigurationChanged(newConfig, this);
        }
    }
}
