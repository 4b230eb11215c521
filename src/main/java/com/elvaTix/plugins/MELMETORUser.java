/*
 * Implements the merge SDK's user adapter as a thin layer over the shared JJYOUSDK, passing the
 * Activity given at construction into each call. Constructing it starts channel initialisation, so
 * it must exist before login, role sync, payment or exit are used. Results arrive later through
 * merge SDK callbacks or through the callback objects passed in.
 */
package com.elvaTix.plugins;

import android.app.Activity;
import android.util.Log;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.RoleData;
import com.melmetor.elvatix.bean.UserExtraData;
import com.melmetor.elvatix.interfaces.IRealNameCallback;
import com.melmetor.elvatix.interfaces.IRedPacketCallback;
import com.melmetor.elvatix.interfaces.IUserExtraCallback;
import com.melmetor.elvatix.interfaces.IexitCallback;
import com.melmetor.elvatix.interfaces.JJYXUserAdapter;
import com.melmetor.elvatix.utils.Arrays;

public class MELMETORUser extends JJYXUserAdapter {

    Activity activity;

    /**
     * Names reported as supported by isSupportMethod, matched through the merge SDK's
     * Arrays.contain.
     */
    private final String[] supportedMethods = {"login", "switchLogin", "logout", "exit", "submitExtraData", "RealName",
            "RealNameOpen", "redPacket", "redShare", "openService", "setServiceMsgListener"};

    public MELMETORUser(Activity activity) {
        this.activity = activity;
        Log.d(JJYOUSDK.TAG, "Init");
        // Init runs inside the constructor, so each new instance re-registers the channel
        // listeners and calls initSdk again on the shared JJYOUSDK.
        JJYOUSDK.getInstance().Init(activity, JJYXSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        Log.d(JJYOUSDK.TAG, "login");
        JJYOUSDK.getInstance().onLogin(activity);
    }

    @Override
    public void switchLogin() {
        Log.d(JJYOUSDK.TAG, "switchLogin");
        JJYOUSDK.getInstance().onSwitchLogin(activity);
    }

    @Override
    public void logout() {
        Log.d(JJYOUSDK.TAG, "logout");
        JJYOUSDK.getInstance().onLogout();

    }

    @Override
    public void submitExtraData(UserExtraData userExtraData, IUserExtraCallback userCallback) {
        Log.d(JJYOUSDK.TAG, "submitExtraData");
        // The callback is stored on JJYOUSDK and answered with 106 or 105 once the role sync
        // finishes.
        JJYOUSDK.getInstance().onSubmitExtraData(activity, userExtraData, userCallback);
    }

    @Override
    public void openService(RoleData data) {
        Log.d(JJYOUSDK.TAG, "openService");
        JJYOUSDK.getInstance().openService(data);
    }

    @Override
    public void openWelfareCentre() {
        Log.d(JJYOUSDK.TAG, "openWelfareCentre");
        JJYOUSDK.getInstance().openWelfareCentre();
    }

    @Override
    public void redShare() {
        JJYOUSDK.getInstance().onRedShare(activity);
    }

    @Override
    public void redPacket(IRedPacketCallback callback) {
        JJYOUSDK.getInstance().onRedPacket(activity, callback);
    }

    @Override
    public void realName(IRealNameCallback callback) {
        // Answered before returning, with 111 and the updated token, or with -111 and null when
        // the merge SDK has no user token.
        JJYOUSDK.getInstance().onRealName(activity, callback);
    }

    @Override
    public void openRealName() {
        JJYOUSDK.getInstance().onOpenRealName(activity);
    }

    @Override
    public void exit(IexitCallback callback) {
        Log.d(JJYOUSDK.TAG, "exit");
        JJYOUSDK.getInstance().onExit(activity, callback);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods, method);
    }
}
