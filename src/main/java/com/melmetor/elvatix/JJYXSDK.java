/*
 * Acts as the SDK's process-wide singleton, linking the game, the plug-ins and the merge server.
 * JJYXApplication stores the Application at attach time. The game then calls setSDKListener and
 * init(activity), which clears login state and starts the user and pay plug-ins. Plug-ins report
 * back through onInitResult, onLoginResult, onSwitchAccount, onPayResult and similar methods,
 * which pass results on to the listener when one is set. Logins first go through auth, which posts
 * the channel's uid and token to the auth URL and keeps the confirmed UToken. The activity
 * lifecycle methods at the end forward to a single IActivityCallback.
 */
package com.melmetor.elvatix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.melmetor.elvatix.bean.InitResult;
import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.interfaces.DefaultJJYSDKListener;
import com.melmetor.elvatix.interfaces.IActivityCallback;
import com.melmetor.elvatix.interfaces.JJYXHttpListener;
import com.melmetor.elvatix.net.JJYXHttpManage;
import com.melmetor.elvatix.plugin.JJYXPay;
import com.melmetor.elvatix.plugin.JJYXUser;
import com.melmetor.elvatix.utils.DateHelper;
import com.melmetor.elvatix.utils.Logs;
import com.melmetor.elvatix.utils.SDKTools;
import com.melmetor.elvatix.utils.parseJson;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * The merge SDK: holds the game's activity, the config (assets/jjyx_config.properties) and the
 * logged-in user, starts the plug-ins, checks channel logins with the merge server and hands every
 * result to the game's listener.
 */
public class JJYXSDK {
    public static final String CONFIG_ASSET = "jjyx_config.properties";

    /**
     * Created lazily by getInstance and never replaced.
     */
    private static JJYXSDK instance;

    private Application application;
    /**
     * The activity passed to init. It is null before init, so tip does nothing and getSDKParams
     * reads through the Application instead.
     */
    private Activity context;
    private SDKParams sdkParams;
    private DefaultJJYSDKListener listener;
    private IActivityCallback activityCallback;
    /**
     * Set only after the server confirms a login with code 0, and cleared by init and sdkLogout. A
     * failed login leaves the previous value in place.
     */
    private UToken uToken;
    /**
     * Reset to null on each init and otherwise changed only through setIs_mixpay.
     */
    private String is_mixpay;

    private JJYXSDK() {
    }

    public static JJYXSDK getInstance() {
        if (instance == null) {
            instance = new JJYXSDK();
        }
        return instance;
    }

    void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    /**
     * The config asset's key=value lines, read once.
     */
    public SDKParams getSDKParams() {
        // The first call builds and caches the map, and later calls return it unchanged even after
        // the activity arrives. When read fails, the empty map is cached as well, so the asset is
        // never read again.
        if (sdkParams == null) {
            Map<String, String> configs = new HashMap<>();
            // Prefers the activity when one is set and otherwise uses the Application stored at
            // attach time.
            String text = SDKTools.getAssetConfigs(context != null ? context : application, CONFIG_ASSET);
            try {
                Properties properties = new Properties();
                // A null asset text loads as empty, which gives a config with no keys. Values are
                // trimmed, so a line "JJYX_CHANNEL=12  " is stored as "12".
                properties.load(new StringReader(text == null ? "" : text));
                for (String key : properties.stringPropertyNames()) {
                    configs.put(key, properties.getProperty(key).trim());
                }
            } catch (Exception e) {
                Logs.e("config not read", e);
            }
            sdkParams = new SDKParams(configs);
        }
        return sdkParams;
    }

    public void setSDKListener(DefaultJJYSDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(IActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    /**
     * Keeps the activity, reports the init to the merge server and builds the user and pay
     * plug-ins (the user plug-in answers onInitResult).
     */
    public void init(Activity activity) {
        // Re-running init starts from logged out, with mix-pay unset.
        this.context = activity;
        this.uToken = null;
        this.is_mixpay = null;
        // Loads the config before the plug-ins below read their class names and URLs from it.
        getSDKParams();
        DateHelper.initHttp(activity);
        JJYXUser.getInstance().init();
        JJYXPay.getInstance().init();
    }

    public String getAppID() {
        return getSDKParams().getString("JJYX_APPID");
    }

    public String getCurrChannel() {
        return getSDKParams().getString("JJYX_CHANNEL");
    }

    public String getSDKVersionCode() {
        return getSDKParams().getString("JJYX_VERSION");
    }

    public String getInitURL() {
        return getSDKParams().getString("JJYX_INIT_URL");
    }

    public String getDateURL() {
        return getSDKParams().getString("JJYX_DATE_URL");
    }

    public String getPayURL() {
        return getSDKParams().getString("JJYX_PAY_URL");
    }

    public String getDebugPayURL() {
        return getSDKParams().getString("JJYX_DEBUG_PAY_URL");
    }

    public String getAuthURL() {
        return getSDKParams().getString("JJYX_AUTH_URL");
    }

    public String getIs_mixpay() {
        return is_mixpay;
    }

    public void setIs_mixpay(String is_mixpay) {
        this.is_mixpay = is_mixpay;
    }

    public UToken getUToken() {
        return uToken;
    }

    /**
     * The channel's id of the logged-in user, null before login.
     */
    public String getSDKUserID() {
        // Also null after sdkLogout or a fresh init.
        return uToken == null ? null : uToken.getChuid();
    }

    /** The order's pay params, as the pay plug-in gets them; nothing here keeps them. */
    public void addPayParams(PayParams payParams) {
    }

    public void onInitResult(InitResult result) {
        if (listener != null) {
            listener.onInitResult(result);
        }
    }

    /**
     * A channel login ({"uid","token"}): checked with the merge server, then the game hears of it.
     */
    public void onLoginResult(String json) {
        // The false flag makes a confirmed login reach listener.onLoginResult. onSwitchAccount
        // passes true, which routes it to onSdkSwitchAccount instead.
        auth(json, false);
    }

    public void onSwitchAccount(String json) {
        auth(json, true);
    }

    /**
     * Failures reach the game through the same onLoginResult as successes, so the game tells them
     * apart by the token's non-zero code.
     */
    public void onLoginFailResult(UToken token) {
        if (listener != null) {
            listener.onLoginResult(token);
        }
    }

    /**
     * Builds the form from the channel's uid and token plus the channel id, device id and SDK
     * version, then posts it to JJYX_AUTH_URL. The result arrives asynchronously in succeed or
     * fail.
     */
    private void auth(String json, final boolean switchAccount) {
        Map<String, String> params = new HashMap<>();
        try {
            // Malformed JSON reports -102 and sends no request. Missing keys become empty strings
            // through optString and are still posted.
            JSONObject channel = new JSONObject(json);
            params.put("uid", channel.optString("uid"));
            params.put("token", channel.optString("token"));
        } catch (Exception e) {
            onLoginFailResult(new UToken(-102, "渠道登录数据解析异常"));
            return;
        }
        params.put("channelid", getCurrChannel());
        // Reads the device id through the activity, so this path depends on init having run.
        params.put("devid", SDKTools.getAndroidId(context));
        params.put("version", getSDKVersionCode());
        JJYXHttpManage.getInstance().post(getAuthURL(), params, null, new JJYXHttpListener() {
            @Override
            public void succeed(String result) {
                UToken token = parseJson.parseAuthResult(result);
                // Any non-zero server code is passed to the game as it came back, and the stored
                // uToken is left unchanged.
                if (token.getCode() != 0) {
                    onLoginFailResult(token);
                    return;
                }
                // Copies the channel id into extra before the token is stored or handed out.
                token.setExtra(token.getChannelId());
                // Stored before the listener check, so getSDKUserID works even when no listener is
                // set.
                uToken = token;
                if (listener == null) {
                    return;
                }
                if (switchAccount) {
                    listener.onSdkSwitchAccount(token);
                } else {
                    listener.onLoginResult(token);
                }
            }

            @Override
            public void fail(String message) {
                // A network failure becomes code -101 carrying the HTTP layer's message.
                onLoginFailResult(new UToken(-101, message));
            }
        });
    }

    public void sdkLogout() {
        // Cleared before the listener runs, so the listener already sees the logged-out state.
        uToken = null;
        if (listener != null) {
            listener.sdkLogout();
        }
    }

    public void onPayResult(PayResult result) {
        if (listener != null) {
            listener.onPayResult(result);
        }
    }

    public void onNewMessageReminder(int count) {
        if (listener != null) {
            listener.onNewMessageReminder(count);
        }
    }

    public void debugMothod(String msg) {
        if (listener != null) {
            listener.debugMothod(msg);
        }
    }

    public void tip(final String msg) {
        if (context == null) {
            return;
        }
        // Posted to the UI thread so callers on other threads, such as HTTP callbacks, can show a
        // toast.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * From here on each lifecycle call goes to the one callback set last, and does nothing when
     * none is set.
     */
    public void attachBaseContext(Context base) {
        if (activityCallback != null) {
            activityCallback.attachBaseContext(base);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (activityCallback != null) {
            activityCallback.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onBackPressed() {
        if (activityCallback != null) {
            activityCallback.onBackPressed();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }
}
