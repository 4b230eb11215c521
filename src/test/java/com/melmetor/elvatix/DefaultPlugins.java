package com.melmetor.elvatix;

import org.junit.rules.ExternalResource;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs a test with no user or pay plug-in named in the config, so that SimpleDefaultUser and
 * SimpleDefaultPay serve; the config's names come back after it.
 */
public class DefaultPlugins extends ExternalResource {
    private static final String[] KEYS = {"JJYX_USER_PLUGIN", "JJYX_PAY_PLUGIN"};
    private final Map<String, String> named = new HashMap<>();

    @Override
    protected void before() {
        SDKParams params = JJYXSDK.getInstance().getSDKParams();
        for (String key : KEYS) {
            named.put(key, params.getString(key));
            params.put(key, "");
        }
    }

    @Override
    protected void after() {
        SDKParams params = JJYXSDK.getInstance().getSDKParams();
        for (String key : KEYS) {
            params.put(key, named.get(key));
        }
    }
}
