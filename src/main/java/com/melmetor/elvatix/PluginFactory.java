package com.melmetor.elvatix;

import android.app.Activity;
import android.text.TextUtils;

import com.melmetor.elvatix.interfaces.IPay;
import com.melmetor.elvatix.interfaces.IUser;
import com.melmetor.elvatix.utils.Logs;

/**
 * Builds the plug-ins named in the config: IUser.PLUGIN_TYPE by JJYX_USER_PLUGIN, IPay.PLUGIN_TYPE by
 * JJYX_PAY_PLUGIN, each with its (Activity) constructor. Null when none is named, so the callers
 * use their defaults.
 */
public class PluginFactory {
    private static PluginFactory instance;

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public Object initPlugin(int type) {
        String key = type == IUser.PLUGIN_TYPE ? "JJYX_USER_PLUGIN" : type == IPay.PLUGIN_TYPE ? "JJYX_PAY_PLUGIN" : null;
        String className = key == null ? null : JJYXSDK.getInstance().getSDKParams().getString(key);
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return Class.forName(className).getConstructor(Activity.class).newInstance(JJYXSDK.getInstance().getContext());
        } catch (Exception e) {
            Logs.e("plugin " + className + " not built", e);
            return null;
        }
    }
}
