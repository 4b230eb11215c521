/*
 * Stands in for a channel user plug-in. Each IUser call opens a SimpleWindow panel, and listener()
 * maps the tapped button to the same JJYXSDK calls a real channel would make. Login state lives
 * only in the "Merge_SP" preferences: userId() creates and stores a uid, and channelLogin() wraps
 * it with a fresh token as the channel's login JSON. Callbacks handed in by exit, submitExtraData,
 * redPacket and realName are kept in fields and answered later from listener() with numeric result
 * codes.
 */
package com.melmetor.elvatix.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.InitResult;
import com.melmetor.elvatix.bean.RoleData;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.bean.UserExtraData;
import com.melmetor.elvatix.interfaces.IRealNameCallback;
import com.melmetor.elvatix.interfaces.IRedPacketCallback;
import com.melmetor.elvatix.interfaces.IUser;
import com.melmetor.elvatix.interfaces.IUserExtraCallback;
import com.melmetor.elvatix.interfaces.IexitCallback;
import com.melmetor.elvatix.views.SimpleWindow;

import java.util.UUID;

import org.json.JSONObject;

/**
 * The user plug-in used when the config names none: each call opens a SimpleWindow panel, and its
 * buttons answer through the same JJYXSDK methods a channel plug-in uses.
 */
public class SimpleDefaultUser implements IUser, SimpleWindow.ActionLisener {

    private final Activity mActivity;
    private final SimpleWindow mSimpleWindow;
    private IexitCallback mExitCallback;
    private IUserExtraCallback mUserExtraCallback;
    private IRedPacketCallback mRedPacketCallback;
    private IRealNameCallback mRealNameCallback;

    /**
     * There is no channel to start, so the init is reported done at once.
     */
    public SimpleDefaultUser() {
        // Takes the activity JJYXSDK stored in init, so this object must be built after init has
        // set it.
        mActivity = JJYXSDK.getInstance().getContext();
        mSimpleWindow = new SimpleWindow(mActivity);
        mSimpleWindow.setActionLisener(this);
        // Reported while the constructor runs, so the game's listener has to be set before init to
        // hear it.
        JJYXSDK.getInstance().onInitResult(new InitResult(0, "初始化成功"));
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns true for every name, so callers treat every feature as available.
        return true;
    }

    /** Once an account has logged in on this device, the LOGIN panel offers it again or a new one. */
    @Override
    public void login() {
        // Reads the same preference key that userId writes.
        String uid = mActivity.getSharedPreferences("Merge_SP", Context.MODE_PRIVATE).getString("simple_uid", null);
        // On a device with no stored uid, the first-login panel opens instead of the offer to
        // reuse one.
        if (uid == null) {
            show(SimpleWindow.Type.LOGIN1);
            return;
        }
        mSimpleWindow.showType(SimpleWindow.Type.LOGIN, "点击上次账号登录进入该账号，点击创建账号登录进入新账号");
        mSimpleWindow.setLoginHint("本机登录过的账号");
        mSimpleWindow.setLoginUpuser("上次账号：" + uid);
        mSimpleWindow.show();
    }

    @Override
    public void switchLogin() {
        show(SimpleWindow.Type.SWILOGIN);
    }

    @Override
    public void logout() {
        show(SimpleWindow.Type.OUT_LOG);
    }

    @Override
    public boolean showAccountCenter() {
        show(SimpleWindow.Type.PERSON);
        return true;
    }

    @Override
    public void exit(IexitCallback iexitCallback) {
        // Each call replaces the previous callback, and the button press answers the latest one.
        mExitCallback = iexitCallback;
        show(SimpleWindow.Type.OUT_GAME);
    }

    @Override
    public void realName(IRealNameCallback realNameCallback) {
        mRealNameCallback = realNameCallback;
        show(SimpleWindow.Type.REALNAME);
    }

    @Override
    public void openRealName() {
        show(SimpleWindow.Type.REALNAME);
    }

    /**
     * Left empty; nothing is shown and no callback fires.
     */
    @Override
    public void redShare() {
    }

    @Override
    public void redPacket(IRedPacketCallback redPacketCallback) {
        mRedPacketCallback = redPacketCallback;
        show(SimpleWindow.Type.REDPACKET);
    }

    @Override
    public void openService(RoleData roleData) {
        // With role name R, id 7 and server S1, the panel text is "客服中心\nR(7) S1".
        mSimpleWindow.showType(SimpleWindow.Type.OPEN_SERVICE, String.format("客服中心\n%s(%s) %s",
                roleData.getRoleName(), roleData.getRoleID(), roleData.getServerName()));
        mSimpleWindow.show();
    }

    @Override
    public void openWelfareCentre() {
        mSimpleWindow.showType(SimpleWindow.Type.OPEN_SERVICE, "福利中心");
        mSimpleWindow.show();
    }

    @Override
    public void submitExtraData(UserExtraData data, IUserExtraCallback iUserExtraCallback) {
        mUserExtraCallback = iUserExtraCallback;
        mSimpleWindow.showType(SimpleWindow.Type.submitExtraData, String.format("上报角色信息(dataType=%s)\n%s(%s) 等级%s %s",
                data.getDataType(), data.getRoleName(), data.getRoleID(), data.getRoleLevel(), data.getServerName()));
        mSimpleWindow.show();
    }

    private void show(SimpleWindow.Type type) {
        mSimpleWindow.showType(type);
        mSimpleWindow.show();
    }

    @Override
    public void listener(SimpleWindow.Action action) {
        JJYXSDK sdk = JJYXSDK.getInstance();
        switch (action) {
            case CREATE_USER:
                // A new uid is written first, so channelLogin on the next line reports the new
                // account.
                userId(true);
                sdk.onLoginResult(channelLogin());
                break;
            case LOGIN_SUCCEED:
            case LOGIN_UP_USER:
            case SWIT_SUCCEED:
                // Uses the stored uid, or creates one if none is stored.
                sdk.onLoginResult(channelLogin());
                break;
            case LOGIN_FAIL:
            case SWIT_FAIL:
                sdk.onLoginFailResult(new UToken(-1, "登录失败"));
                break;
            case SWIT_USER:
                // Switching also creates a new uid, but it goes through onSwitchAccount, so the
                // game receives onSdkSwitchAccount.
                userId(true);
                sdk.onSwitchAccount(channelLogin());
                break;
            case SDKLOGOUT:
            case OUTLOG_SUCCEED:
                sdk.sdkLogout();
                break;
            case OUTLOG_FAIL:
                sdk.debugMothod("注销失败");
                break;
            case OUT_GAME_OK:
                // Exit codes: 108 confirmed, 109 cancelled, -108 failed.
                if (mExitCallback != null) mExitCallback.onExitFinish(108);
                break;
            case OUT_GAME_CANCEL:
                if (mExitCallback != null) mExitCallback.onExitFinish(109);
                break;
            case OUT_GAME_FAIL:
                if (mExitCallback != null) mExitCallback.onExitFinish(-108);
                break;
            case submitExtraData_succeed:
                // Codes 106 for a successful report and 105 for a failed one. The red packet cases
                // below use 110 and -110.
                if (mUserExtraCallback != null) mUserExtraCallback.onUserExtraCallback(106);
                break;
            case submitExtraData_fail:
                if (mUserExtraCallback != null) mUserExtraCallback.onUserExtraCallback(105);
                break;
            case REDPACK_SUCCESS:
                if (mRedPacketCallback != null) mRedPacketCallback.onRedPacketCallback(110);
                break;
            case REDPACK_FAIL:
                if (mRedPacketCallback != null) mRedPacketCallback.onRedPacketCallback(-110);
                break;
            case REALNAME_SUCCESS:
                // With no callback registered, nothing happens and the token is left untouched.
                if (mRealNameCallback == null) break;
                UToken uToken = sdk.getUToken();
                if (uToken == null) {
                    // Not logged in: -111 with no token.
                    mRealNameCallback.onRealNameCallback(-111, null);
                } else {
                    // Changes the token held by JJYXSDK, so later getUToken calls also see
                    // realName 1.
                    uToken.setRealName(1);
                    uToken.setResumeGame(1);
                    mRealNameCallback.onRealNameCallback(111, uToken);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The simulated channel's answer for this device's user: {"uid","token"} with a new token.
     */
    private String channelLogin() {
        try {
            // Each call produces a new random token for the same uid.
            return new JSONObject().put("uid", userId(false)).put("token", UUID.randomUUID().toString()).toString();
        } catch (Exception e) {
            // On a JSON error it returns "{}". auth then posts empty uid and token values rather
            // than failing with -102.
            return "{}";
        }
    }

    private String userId(boolean newUser) {
        SharedPreferences sp = mActivity.getSharedPreferences("Merge_SP", Context.MODE_PRIVATE);
        String uid = sp.getString("simple_uid", null);
        if (uid == null || newUser) {
            // The uid is the creation time in milliseconds, so two accounts created within the
            // same millisecond get the same uid.
            uid = String.valueOf(System.currentTimeMillis());
            sp.edit().putString("simple_uid", uid).apply();
        }
        return uid;
    }
}
