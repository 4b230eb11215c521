package com.melmetor.elvatix.interfaces;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Hooks JJYXApplication calls from its own attachBaseContext, onCreate and
 * onConfigurationChanged.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base, Application application);

    void onProxyCreate(Application application);

    void onProxyConfigurationChanged(Configuration newConfig, Application application);
}
