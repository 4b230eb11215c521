/*
 * Implements the merge SDK's application listener with three empty hooks. The no-argument
 * overloads fetch the Application from JJYXSDK and delegate to those empty methods, so none of
 * them has any effect.
 */
package com.elvaTix.plugins;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.interfaces.IApplicationListener;

public class MyApplication implements IApplicationListener {

    @Override
    public void onProxyAttachBaseContext(Context context, Application application) {

    }

    @Override
    public void onProxyCreate(Application application) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration configuration, Application application) {

    }

    /**
     * Convenience form that supplies the Application held by JJYXSDK to the two-argument hook.
     */
    public void onProxyCreate() {
        onProxyCreate(JJYXSDK.getInstance().getApplication());
    }

    public void onProxyAttachBaseContext(Context base) {
        onProxyAttachBaseContext(base, JJYXSDK.getInstance().getApplication());
    }

    public void onProxyConfigurationChanged(Configuration newConfig) {
        onProxyConfigurationChanged(newConfig, JJYXSDK.getInstance().getApplication());
    }

}
