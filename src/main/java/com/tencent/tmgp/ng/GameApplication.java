/*
 * Provides the app's Application class by extending JJYXApplication and implementing
 * IApplicationListener. Every hook is empty, so proxy create, attach-context and
 * configuration-change events do nothing here, whether they come through the Application-taking or
 * the no-argument forms.
 */
package com.tencent.tmgp.ng;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.melmetor.elvatix.JJYXApplication;
import com.melmetor.elvatix.interfaces.IApplicationListener;

/**
 * Application初始入口
 * */
public class GameApplication extends JJYXApplication implements IApplicationListener {
    @Override
    public void onProxyCreate(Application application) {
        //建议在此方法中初始化需要SDK初始化的东西
    }

    @Override
    public void onProxyAttachBaseContext(Context base, Application application) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig, Application application) {

    }

    public void onProxyAttachBaseContext(Context base) {

    }

    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    public void onProxyCreate() {

    }
}
