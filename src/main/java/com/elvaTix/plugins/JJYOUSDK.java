/*
 * Adapts the merge SDK JJYXSDK to the channel SDK PelmevoGamesApi through one shared instance.
 * Init, called from the MELMETORUser constructor, registers lifecycle forwarding and the channel's
 * account-switch, logout and unread-message listeners, then builds an SDKConfig from the merge
 * SDK's parameters and starts channel initialisation. Later calls from MELMETORUser and
 * MELMETORPay each hand work to the channel and turn its callbacks into merge SDK calls. Login
 * results become a uid/token JSON string, while role sync, real-name, exit and payment outcomes
 * become numeric codes from 103 to 111. Init is expected first, because it stores the mActivity
 * that the message listener reads.
 */
package com.elvaTix.plugins;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.SDKParams;
import com.melmetor.elvatix.bean.InitResult;
import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.bean.RoleData;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.bean.UserExtraData;
import com.melmetor.elvatix.interfaces.ActivityCallbackAdapter;
import com.melmetor.elvatix.interfaces.IRealNameCallback;
import com.melmetor.elvatix.interfaces.IRedPacketCallback;
import com.melmetor.elvatix.interfaces.IUserExtraCallback;
import com.melmetor.elvatix.interfaces.IexitCallback;
import com.pelmevo.gamesdk.PelmevoGamesApi;
import com.pelmevo.gamesdk.open.bean.GameRoleData;
import com.pelmevo.gamesdk.open.bean.PayData;
import com.pelmevo.gamesdk.open.bean.SDKConfig;
import com.pelmevo.gamesdk.open.interfaces.OnAccountSwitchEventListener;
import com.pelmevo.gamesdk.open.interfaces.OnGameExitListener;
import com.pelmevo.gamesdk.open.interfaces.OnInitListener;
import com.pelmevo.gamesdk.open.interfaces.OnLoginListener;
import com.pelmevo.gamesdk.open.interfaces.OnLogoutListener;
import com.pelmevo.gamesdk.open.interfaces.OnPayListener;
import com.pelmevo.gamesdk.open.interfaces.OnPublicListener;
import com.pelmevo.gamesdk.open.interfaces.OnSynchroniGameDataListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between the merge SDK (JJYXSDK) and the channel SDK (PelmevoGamesApi). It turns channel
 * callbacks into the merge SDK's result codes and beans.
 */
public class JJYOUSDK {

    /**
     * Log tag shared with MELMETORUser.
     */
    public static String TAG = "JJYX";

    /**
     * Set from the merge SDK's CP order id on each onPay, and overwritten by the next payment.
     */
    private String mOrderID;
    /**
     * Activity passed to Init. The unread-message listener posts to its UI thread, so this is null
     * until Init has run.
     */
    private Activity mActivity;

    /**
     * Created on the first getInstance call and shared by MELMETORUser and MELMETORPay, so fields such
     * as mOrderID and the stored callbacks hold the values from the most recent call.
     */
    private static JJYOUSDK sdk;

    private JJYOUSDK() {
    }

    /**
     * Creates the single instance on the first call, and every later call returns that same
     * object, so state set by one caller is seen by all.
     */
    public static JJYOUSDK getInstance() {
        if (sdk == null) {
            sdk = new JJYOUSDK();
        }
        return sdk;
    }

    public void Init(final Activity activity, SDKParams params) {
        mActivity = activity;
        // Hooks lifecycle forwarding into the merge SDK first, using the same activity that
        // initSdk receives below.
        initActivityCallback(activity);
        //渠道切换登录回调
        PelmevoGamesApi.getInstance().setAccountSwitchListener(new OnAccountSwitchEventListener() {
            @Override
            public void accountSwitch(String uid, String key, boolean newaccid) {
                // Passes the switched account on in the same uid/token JSON shape that the login
                // listener produces, with the channel's key used as the token. The newaccid flag
                // is dropped.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uid", uid);
                    jsonObject.put("token", key);

                    JJYXSDK.getInstance().onSwitchAccount(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        /*
         * 注销回调
         */
        PelmevoGamesApi.getInstance().setLogoutListener(new OnLogoutListener() {
            @Override
            public void logout(String code) {
                // Any channel logout reported here reaches the merge SDK as sdkLogout, including
                // one that onLogout triggered. The code argument is not inspected.
                JJYXSDK.getInstance().sdkLogout();
            }
        });
        /*
         * 内部消息通知，在UI线程转发未读消息数量
         */
        PelmevoGamesApi.getInstance().setNewMessageReminderListener(new OnPublicListener<Integer>() {
            @Override
            public void onCallback(final Integer count) {
                // runOnUiThread delivers the count to the merge SDK on the UI thread, whatever
                // thread the channel calls from. mActivity must already be set by Init.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "未读消息数量:" + count);
                        JJYXSDK.getInstance().onNewMessageReminder(count);
                    }
                });
            }
        });

        // All configuration comes from the merge SDK parameters under JJYX_PLUGIN_ keys. The
        // string values go into SDKConfig unchecked, so whatever getString returns for a missing
        // key is passed through.
        String appKey = params.getString("JJYX_PLUGIN_APPID");
        String Channelid = params.getString("JJYX_PLUGIN_Channelid");
        String ServerURL = params.getString("JJYX_PLUGIN_ServerURL");
        String GoogleclientID = params.getString("JJYX_PLUGIN_GoogleclientID");
        String FacebookApplicationId = params.getString("JJYX_PLUGIN_FacebookApplicationId");
        String FacebookClientToken = params.getString("JJYX_PLUGIN_FacebookClientToken");
        String LineSdkChannelId = params.getString("JJYX_PLUGIN_LineSdkChannelId");
        String AFDevKey = params.getString("JJYX_PLUGIN_AFDevKey");
        // Read as an int, unlike the other keys, because setPackageType takes a number.
        int PackageType = params.getInt("JJYX_PLUGIN_PackageType");
        SDKConfig sdkConfig = new SDKConfig(appKey);
        // Orientation is fixed at 0 rather than read from the parameters.
        sdkConfig.setOrientation(0);
        //设置渠道
        sdkConfig.setChannelid(Channelid);
        sdkConfig.setServerUrl(ServerURL);
        //填入谷歌登录获取IDToken的Id
        sdkConfig.setGoogleRequestIdToken(GoogleclientID);
        //填入Facebook登录的应用Id
        sdkConfig.setFacebookApplicationId(FacebookApplicationId);
        //填入Facebook登录的ClientToken
        sdkConfig.setFacebookClientToken(FacebookClientToken);
        //填入Line登录的ChannelId
        sdkConfig.setLineSdkChannelId(LineSdkChannelId);
        sdkConfig.setAFDevKey(AFDevKey);
        sdkConfig.setPackageType(PackageType);
        PelmevoGamesApi.getInstance().initSdk(activity, sdkConfig, new OnInitListener() {
            @Override
            public void success() {
                // Success reports code 0 with a fixed message, while a failure passes the
                // channel's own code and message through unchanged.
                JJYXSDK.getInstance().onInitResult(new InitResult(0, "初始化成功"));
            }

            @Override
            public void fail(int code, String msg) {
                JJYXSDK.getInstance().onInitResult(new InitResult(code, msg));
            }
        });
    }

    //登录
    public void onLogin(Activity activity) {
        // Login and switch-login share one listener, so both report through onLoginResult and
        // onLoginFailResult in the same way.
        PelmevoGamesApi.getInstance().login(activity, onLoginListener);
    }

    //用户切换账号
    public void onSwitchLogin(Activity activity) {
        PelmevoGamesApi.getInstance().login(activity, onLoginListener);
    }

    /**
     * Single listener instance shared by onLogin and onSwitchLogin.
     */
    OnLoginListener onLoginListener = new OnLoginListener() {

        @Override
        public void loginSuccess(String uid, String token, boolean isNew) {
            JSONObject jsonObject = new JSONObject();
            // With org.json, putting a null uid or token removes that key, so the JSON sent may
            // lack it. The JSON is still reported even if a put throws.
            try {
                jsonObject.put("uid", uid);
                jsonObject.put("token", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JJYXSDK.getInstance().onLoginResult(jsonObject.toString());
        }

        @Override
        public void loginFail(int errCode, String errMsg) {
            // Keeps the channel error code but replaces errMsg with a fixed message.
            JJYXSDK.getInstance().onLoginFailResult(new UToken(errCode, "登录失败"));
        }
    };

    /**
     * Set to true by onLogout just before the channel logout is requested.
     */
    boolean isCpLogout;

    //用户注销(不是退出)
    public void onLogout() {
        // If the channel reports this logout to the listener set in Init, it reaches the merge SDK
        // as sdkLogout.
        isCpLogout = true;
        PelmevoGamesApi.getInstance().logout();
    }

    /**
     * Latest callback passed to onSubmitExtraData; each call replaces it.
     */
    IUserExtraCallback userCallback;

    //角色信息接口
    public void onSubmitExtraData(Activity activity, UserExtraData userExtraData, final IUserExtraCallback userCallback) {
        this.userCallback = userCallback;
        if (userExtraData.getDataType() != 1 && userExtraData.getDataType() != 2 && userExtraData.getDataType() != 3 && userExtraData.getDataType() != 4) {
            userExtraData.getDataType();
        }
        // Copies the role fields one to one into the channel's role bean.
        GameRoleData gameRoleData = new GameRoleData();
        gameRoleData.setUid(userExtraData.getSdkUserId());
        gameRoleData.setServer_id(userExtraData.getServerID());
        gameRoleData.setServer_name(userExtraData.getServerName());
        gameRoleData.setRole_id(userExtraData.getRoleID());
        gameRoleData.setRole_name(userExtraData.getRoleName());
        // Integer.decode parses the level text, so "0x10" gives 16 and a leading zero means octal
        // ("010" gives 8). Text that is not a number throws NumberFormatException before anything
        // is sent to the channel.
        gameRoleData.setRole_level(Integer.decode(userExtraData.getRoleLevel()));
        gameRoleData.setRole_create_time(userExtraData.getRoleCreatetimer());

        //上传角色信息
        PelmevoGamesApi.getInstance().synchroniGameData(activity, gameRoleData, new OnSynchroniGameDataListener() {
            @Override
            public void success() {
                // Role sync reports 106 on success and 105 on failure to the callback given in
                // this call. The channel's error code and message are not passed on.
                userCallback.onUserExtraCallback(106);
            }

            @Override
            public void fail(int i, String s) {
                userCallback.onUserExtraCallback(105);
            }
        });
    }

    /**
     * Latest callback passed to onRealName.
     */
    IRealNameCallback realNameCallback;

    //实名认证：有登录信息时返回111，否则返回-111
    public void onRealName(Activity activity, IRealNameCallback realNameCallback) {
        this.realNameCallback = realNameCallback;
        // The merge SDK's own UToken is modified in place, so the age, flags and ext set here stay
        // on it for any later reader too.
        if (JJYXSDK.getInstance().getUToken() != null) {
            JJYXSDK.getInstance().getUToken().setAge(99);
            JJYXSDK.getInstance().getUToken().setRealName(1);
            JJYXSDK.getInstance().getUToken().setResumeGame(1);
            JJYXSDK.getInstance().getUToken().setRealExt("RealExt");
            this.realNameCallback.onRealNameCallback(111, JJYXSDK.getInstance().getUToken());
        } else {
            this.realNameCallback.onRealNameCallback(-111, null);
        }
    }

    //唤起实名认证窗口
    public void onOpenRealName(Activity activity) {
        // Opens no channel window; it only sends a debug message through the merge SDK.
        JJYXSDK.getInstance().debugMothod("打开渠道实名认证窗口");
    }

    //红包SDK接口
    IRedPacketCallback redPacketCallback;

    public void onRedPacket(Activity activity, IRedPacketCallback redPacketCallback) {
        // Only keeps the callback; this method reports no result.
        this.redPacketCallback = redPacketCallback;
    }

    //分享Sdk接口
    public void onRedShare(Activity activity) {
    }

    //游戏退出(显示退出界面)和渠道退出
    public void onExit(Activity activity, IexitCallback eCallback) {
        // Each exit request gets its own listener, so each outcome goes to the eCallback of that
        // call.
        PelmevoGamesApi.getInstance().gameExit(activity, new OnGameExitListener() {
            @Override
            public void exitCancel() {
                // 109 = player cancelled the exit dialog (MainActivity: 继续游戏); 108 = exit confirmed.
                eCallback.onExitFinish(109);
            }

            @Override
            public void exitSuccess() {
                eCallback.onExitFinish(108);
            }
        });
    }

    //支付
    public void onPay(Activity activity, PayParams payParams) {
        // Stores the CP order id, while the channel order below receives getOrderID instead.
        mOrderID = payParams.getCporderID();
        // Logs the full PayParams as JSON at error level on every payment.
        Log.e(TAG, "CP支付:" + new Gson().toJson(payParams));
        PayData payData = new PayData();
        payData.setUid(payParams.getSdkUserID());//用户id
        payData.setCporder(payParams.getOrderID());//订单号
        payData.setSid(payParams.getServerId());//服务器id
        // The amount reaches the channel as the text form of getPrice.
        String money = String.valueOf(payParams.getPrice());
        payData.setAmount(money);//订单金额
        payData.setItem_id(payParams.getProductId());//商品标识
        payData.setRole_id(payParams.getRoleId());//角色id
        payData.setRole_name(payParams.getRoleName());//角色名称
        payData.setItem_name(payParams.getProductName());//商品名称
        payData.setExtra(payParams.getExtension());//订单透传
        //调用游戏支付
        PelmevoGamesApi.getInstance().pay(activity, payData, new OnPayListener() {
            @Override
            public void complete(String s) {
                // Completion reports 103, and cancel and failure both report 104, each with the
                // channel's first string argument. A failure's code and message are dropped.
                JJYXSDK.getInstance().onPayResult(new PayResult(103, s));
            }

            @Override
            public void cancel(String s) {
                JJYXSDK.getInstance().onPayResult(new PayResult(104, s));
            }

            @Override
            public void fail(String s, int code, String msg) {
                JJYXSDK.getInstance().onPayResult(new PayResult(104, s));
            }
        });
    }

    /**
     * 打开客服界面
     *
     * @param data 角色属性
     */
    public void openService(RoleData data) {
        GameRoleData gameRoleData = new GameRoleData();
        // The uid comes from the merge SDK's current user id, not from data. The level goes
        // through Integer.decode with the same hex, octal and NumberFormatException rules as
        // onSubmitExtraData.
        gameRoleData.setUid(JJYXSDK.getInstance().getSDKUserID());
        gameRoleData.setServer_id(data.getServerID());
        gameRoleData.setServer_name(data.getServerName());
        gameRoleData.setRole_id(data.getRoleID());
        gameRoleData.setRole_name(data.getRoleName());
        gameRoleData.setRole_level(Integer.decode(data.getRoleLevel()));
        gameRoleData.setRole_create_time(data.getRoleCreateTime());

        PelmevoGamesApi.getInstance().openService(gameRoleData);
    }

    /**
     * 打开福利界面
     */

    public void openWelfareCentre() {
        // Passes straight to the channel with no role data or callback.
        PelmevoGamesApi.getInstance().openWelfareCentre();
    }

    /**
     * 转发Activity生命周期回调
     */

    private void initActivityCallback(final Activity activity) {
        // Registered on each Init. Each lifecycle method runs the adapter's default first, then
        // forwards to the channel with the Activity captured at Init.
        JJYXSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onStart() {
                super.onStart();
                PelmevoGamesApi.getInstance().onStart(activity);
            }

            @Override
            public void onResume() {
                super.onResume();
                PelmevoGamesApi.getInstance().onResume(activity);
            }

            @Override
            public void onRestart() {
                super.onRestart();
                PelmevoGamesApi.getInstance().onRestart(activity);
            }

            @Override
            public void onPause() {
                super.onPause();
                PelmevoGamesApi.getInstance().onPause(activity);
            }

            @Override
            public void onStop() {
                super.onStop();
                PelmevoGamesApi.getInstance().onStop(activity);
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                PelmevoGamesApi.getInstance().onDestroy(activity);
            }

            @Override
            public void onBackPressed() {
                // Back presses are not forwarded to the channel.
                super.onBackPressed();
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                // Permission results and activity results go to the channel without calling the
                // adapter's default.
                PelmevoGamesApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                PelmevoGamesApi.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        });
    }
}
