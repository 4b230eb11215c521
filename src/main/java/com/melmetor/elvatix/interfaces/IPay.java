package com.melmetor.elvatix.interfaces;

import com.melmetor.elvatix.bean.PayParams;

/**
 * Pay plug-in.
 */
public interface IPay extends IPlugin {
    int PLUGIN_TYPE = 2;

    void pay(PayParams data);
}
