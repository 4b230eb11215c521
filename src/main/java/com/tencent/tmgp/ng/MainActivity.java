/*
 * Bridges the Unity game and the JJYX SDK. Unity calls AfSdk_Event with a command string, and that
 * string is dispatched on the UI thread to SDK calls. SDK callbacks answer through
 * UnitySendMessage to the "JavaEvent" method of the "SDKManager" object, with comma-joined
 * payloads. "Init" must come before the other commands, because it registers the listener and
 * starts the SDK with the activity and bundle kept from onCreate. Shared fields link the commands:
 * UserID comes from login, _isLogin chooses between login and switch, and _userData from RoleInfo
 * feeds Pay and openService. Each lifecycle override calls the superclass and then forwards the
 * same call to the SDK singleton.
 */
package com.tencent.tmgp.ng;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.SDKParams;
import com.melmetor.elvatix.bean.InitResult;
import com.melmetor.elvatix.bean.LogoutResult;
import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.bean.RoleData;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.bean.UserExtraData;
import com.melmetor.elvatix.interfaces.DefaultJJYSDKListener;
import com.melmetor.elvatix.interfaces.IRealNameCallback;
import com.melmetor.elvatix.interfaces.IRedPacketCallback;
import com.melmetor.elvatix.interfaces.IUserExtraCallback;
import com.melmetor.elvatix.interfaces.IexitCallback;
import com.melmetor.elvatix.plugin.JJYXPay;
import com.melmetor.elvatix.plugin.JJYXUser;
import com.tencent.tmgp.ng.Utils.MainBaseActivity;
import com.unity3d.player.UnityPlayer;

public class MainActivity extends MainBaseActivity {
    /**
     * Set in onCreate and handed to sdk.init by the "Init" command, so onCreate must have run
     * before Unity sends "Init".
     */
    public static MainActivity SdkActivity;
    /**
     * User id from the latest login or account-switch callback. RoleInfo copies it into each
     * submitted UserExtraData.
     */
    private String UserID;
    /**
     * Kept from onCreate until "Init" passes it to sdk.onCreate. Android gives null here on a
     * fresh launch with no saved state.
     */
    Bundle _bundle;

    private boolean _isLogin;//标记登录成功，用作切换账号还是登录逻辑

    /**
     * Last RoleInfo whose data type was 2 or more. Pay and openService read its fields, so one
     * such RoleInfo must arrive before either command.
     */
    UserExtraData _userData;

    @Override
    public boolean OpenQuitPanel() {
        return true;
    }

    @Override
    public boolean IsSdkLogin() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are stored here so the deferred "Init" command can use them later.
        SdkActivity = this;
        _bundle = savedInstanceState;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Android attaches the base context before onCreate, so the SDK receives the context ahead
        // of any other call in this class.
        JJYXSDK.getInstance().attachBaseContext(newBase);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing beyond the superclass state is saved; the SDK is not told about this callback.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void AfSdk_Event(final String sNam) {
        // The superclass handles the event first. The rest is posted to the UI thread, so SDK
        // calls and finish() run on the main thread whatever thread the caller uses.
        super.AfSdk_Event(sNam);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("", "Unity.Java.MainActivity.AfSdk_Event:" + sNam);
                if (sNam.equals("Init")) {
                    final JJYXSDK sdk = JJYXSDK.getInstance();
                    DefaultJJYSDKListener listener = new DefaultJJYSDKListener() {
                        @Override
                        public void onInitResult(InitResult initResult) {
                            // Code 0 counts as success and needs no action. Any other code is only
                            // logged, and Unity receives no message for it.
                            if (initResult.getCode() == 0) {

                            } else {
                                Log.d("", "Unity.Java.MainActivity.onCreate.setSDKListener.onInitResult:失败,msg=" + initResult.getMsg() + ",code=" + initResult.getCode());
                            }

                        }

                        @Override
                        public void onLoginResult(UToken uToken) {
                            // On code 0 the extra, user id and token are sent as SetDic entries
                            // before "LoginSuccess", so Unity has them when it handles the event.
                            // For example, user id "42" is sent as "SetDic,UserID,42".
                            if (uToken.getCode() == 0) {
                                //登录成功
                                UserID = uToken.getUserID();
                                String Sign = uToken.getToken();
                                String extra = uToken.getExtra();
                                Log.d("", " onLoginResult getExtra extra "+extra);
                                UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "SetDic,ExtraPlat," + extra);
                                UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "SetDic,UserID," + UserID);
                                UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "SetDic,Sign," + Sign);
                                UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "LoginSuccess");
                                // After this, the next "Login" command calls switchLogin instead
                                // of login.
                                _isLogin = true;
                            } else {
                                //登录失败
                                Log.d("", "Unity.Java.MainActivity.onCreate.setSDKListener.onLoginResult:msg=" + uToken.getMsg() + ",code=" + uToken.getCode());
                            }
                        }

                        @Override
                        public void onSdkSwitchAccount(UToken uToken) {
                            //切换账户
                            UserID = uToken.getUserID();
                            String Sign = uToken.getToken();
                            String extra = uToken.getExtra();
                            Log.d("", " onSdkSwitchAccount getExtra extra "+extra);
                            UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "SetDic,ExtraPlat," + extra);
                            UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "SetDic,UserID," + UserID);
                            UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "SetDic,Sign," + Sign);
                            UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "SwitchSuccess");
                            _isLogin = true;
                        }

                        @Override
                        public void onPayResult(PayResult payResult) {
                            // Code 103 maps to "PaySuccess" and 104 to "PayFailed". Any other code
                            // is logged and also reported as "PayFailed", so Unity gets exactly
                            // one message per result.
                            switch (payResult.getCode()) {
                                case 103:
                                    UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "PaySuccess");
                                    break;
                                case 104:
                                    UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "PayFailed");
                                    break;
                                default:
                                    Log.d("", "Unity.Java.MainActivity.onCreate.setSDKListener.onPayResult:失败,orderID=" + payResult.getOrderID() + ",code=" + payResult.getCode() + ",msg=" + payResult.getMsg());
                                    UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "PayFailed");
                                    break;
                            }

                        }

                        @Override
                        public void cpLogout(LogoutResult logoutResult) {
                            // Only code 0 tells Unity and clears _isLogin. On other codes the flag
                            // stays set and the next "Login" still switches account.
                            if (logoutResult.getCode() == 0) {
                                //退出登录
                                UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "LogoutCallBack");
                                _isLogin = false;
                            } else {
                                Log.d("", "Unity.Java.MainActivity.onCreate.setSDKListener.cpLogout:失败,msg=" + logoutResult.getMsg() + ",code=" + logoutResult.getCode());
                            }
                        }

                        @Override
                        public void sdkLogout() {
                            // A logout started by the SDK is reported with the same message as a
                            // game-started one, and it clears _isLogin unconditionally.
                            UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "LogoutCallBack");
                            _isLogin = false;
                        }

                        @Override
                        public void onNewMessageReminder(int i) {
                            // The count is sent first, then the reminder state. A count of 0 or
                            // below hides the reminder; for example, 3 sends "openService,3" and
                            // then "ShowMessageReminder".
                            UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "openService,"+i);
                            if (i <= 0) {
                                UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "HideMessageReminder");
                            } else {
                                UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "ShowMessageReminder");
                            }
                        }

                        @Override
                        public void debugMothod(String s) {

                        }
                    };
                    // The listener is registered before init so the init result and later
                    // callbacks reach it. sdk.onCreate then receives the bundle kept from the
                    // activity's onCreate.
                    sdk.setSDKListener(listener);
                    sdk.init(SdkActivity);
                    sdk.onCreate(_bundle);
                } else if (sNam.equals("SdkRightData")) {
                    JJYXSDK sdk = JJYXSDK.getInstance();
                    // Reads the two agreement values from the SDK parameters and stores them in
                    // Unity's dictionary under the same keys.
                    SDKParams sdkParams = sdk.getSDKParams();
                    UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "SetDic,JJYX_USER_AGREEMENT," + sdkParams.getString("JJYX_USER_AGREEMENT"));
                    UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "SetDic,JJYX_PRIVACY_AGREEMENT," + sdkParams.getString("JJYX_PRIVACY_AGREEMENT"));
                } else if (sNam.equals("CashRed")) {
                    JJYXUser.getInstance().redPacket(new IRedPacketCallback() {
                        @Override
                        public void onRedPacketCallback(int i) {
                            // Result 110 is reported as "0". Any other result is sent as its code;
                            // for example, 5 gives "CashRed,code=5".
                            String msg = "0";
                            if (i != 110) {
                                msg = "code=" + i;
                            }
                            UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "CashRed," + msg);
                        }
                    });
                } else if (sNam.equals("ShareRed")) {
                    JJYXUser.getInstance().redShare();
                } else if (sNam.equals("QuitUI")) {
                    JJYXUser.getInstance().exit(new IexitCallback() {
                        @Override
                        public void onExitFinish(int code) {
                            // 108: exit confirmed; 109: the plug-in's exit cancel. Other codes are
                            // ignored, so the game neither closes nor gets a message.
                            switch (code) {
                                case 108:
                                    //退出回调 退出游戏
                                    MainActivity.this.finish();
                                    break;
                                case 109://继续游戏
                                    UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "QuitUI");
                                    break;
                            }
                        }
                    });

                } else if (sNam.equals("Login")) {
                    // _isLogin is set by the login and switch callbacks and cleared by the logout
                    // callbacks, so it follows the SDK's reported state.
                    final JJYXUser user = JJYXUser.getInstance();
                    if (_isLogin) {//如果已经登录， 则触发切换账号 ，否则触发登录
                        user.switchLogin();
                    } else {
                        user.login();
                    }

                } else if (sNam.equals("Logout") || sNam.equals("SwitchAccount")) {
                    // Both commands only log out. The logout callback then clears _isLogin, so the
                    // next "Login" starts a fresh login rather than a switch.
                    JJYXUser.getInstance().logout();
                } else if (sNam.startsWith("Pay,")) {
                    // The comma-split fields are read by position: 9 is the order id, 10 the
                    // product name, 11 the window name, 12 the integer price, 13 the product id
                    // and 14 the extension. The message therefore needs at least 15 fields, and a
                    // comma inside a value shifts every later index.
                    String[] sArray = sNam.split("[,]");
                    JJYXPay pay = JJYXPay.getInstance();
                    PayParams pay_params = new PayParams();
                    // Server and role fields come from the stored _userData, not from the Pay
                    // message. The user id comes from the one held when that RoleInfo was
                    // received.
                    pay_params.setUserID(_userData.getUserId());
                    pay_params.setServerId(_userData.getServerID());
                    pay_params.setServerName(_userData.getServerName());
                    pay_params.setRoleName(_userData.getRoleName());
                    pay_params.setRoleLevel(_userData.getRoleLevel());
                    pay_params.setRoleId(_userData.getRoleID());
                    pay_params.setExtension(sArray[14]);
                    pay_params.setCporderID(sArray[9]);
                    pay_params.setTime(System.currentTimeMillis());
                    // The coin count and buy count are fixed at 100 and 1 whatever the message
                    // says.
                    pay_params.setCoinNum(100);
                    pay_params.setBuyNum(1);
                    // The window name is placed before the product name with no separator; for
                    // example, "Shop" and "Gems" give "ShopGems". The same text serves as both
                    // name and description.
                    String product_name = sArray[11] + sArray[10];//支付橱窗名, 商品名
                    pay_params.setProductName(product_name);
                    pay_params.setProductDesc(product_name);
                    pay_params.setProductId(sArray[13]);
                    // Integer.parseInt throws NumberFormatException if field 12 is not a plain
                    // integer.
                    pay_params.setPrice(Integer.parseInt(sArray[12]));
                    pay_params.setIcon("http://static.example/images/icon/800_480.png");
                    pay_params.setPayNotifyUrl("http://xxxx");
                    pay.pay(pay_params);
                } else if (sNam.startsWith("RoleInfo,")) {
                    // Fields used are 1 server id, 2 server name, 3 role name, 4 role id, 5 role
                    // level, 7 creation time and 8 data type; field 6 is not read. For example,
                    // "RoleInfo,s1,One,Hero,r9,30,x,12345,2" gives role id "r9", level "30" and
                    // type 2.
                    String[] FunNam = sNam.split("[,]");
                    UserExtraData userData = new UserExtraData();
                    userData.setUserId(UserID);
                    userData.setServerID(FunNam[1]);
                    userData.setServerName(FunNam[2]);
                    userData.setRoleName(FunNam[3]);
                    userData.setRoleLevel(FunNam[5]);
                    userData.setRoleID(FunNam[4]);
                    // The money amount is always submitted as 0.
                    userData.setMoneyNum(0);
                    userData.setRoleCreatetimer(Long.parseLong(FunNam[7]));
                    int dataType = Integer.parseInt(FunNam[8]);
                    userData.setDataType(dataType);
                    // Lower data types are still submitted below but are not kept, so they never
                    // change what Pay or openService use.
                    if (dataType >= 2) {
                        _userData = userData;
                    }

                    // The submission result passed to this callback is ignored.
                    JJYXUser.getInstance().submitExtraData(userData, new IUserExtraCallback() {
                        @Override
                        public void onUserExtraCallback(int i) {

                        }
                    });
                } else if (sNam.equals("showAccountCenter")) {
                    JJYXUser.getInstance().showAccountCenter();
                } else if (sNam.equals("openRealName")) {
                    JJYXUser.getInstance().openRealName();
                } else if (sNam.equals("IRealNameCallback")) {
                    JJYXUser.getInstance().realName(new IRealNameCallback() {
                        @Override
                        public void onRealNameCallback(int i, UToken uToken) {
                            // -111 comes without a token (no user logged in).
                            int realName = uToken == null ? 0 : uToken.getRealName();
                            int resumeGame = uToken == null ? 0 : uToken.getResumeGame();
                            // Result 111 sends the real-name value, and -111 sends the resume-game
                            // value, 0 when there is no token. All other results send nothing.
                            switch (i) {
                                case 111://SUCCESS
                                    UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "IRealNameCallback,SUCCESS," + realName);
                                    break;
                                case -111://FAIL
                                    UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "IRealNameCallback,Fail," + resumeGame);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } else if (sNam.startsWith("openService") || sNam.startsWith("CustomerServiceChat")) {
                    // Matching is by prefix, so any suffix after "openService" or
                    // "CustomerServiceChat" is accepted and ignored. The role data comes from the
                    // stored _userData.
                    RoleData roleData = new RoleData();
                    roleData.setRoleID(_userData.getRoleID());
                    roleData.setRoleLevel(_userData.getRoleLevel());
                    roleData.setRoleName(_userData.getRoleName());
                    roleData.setServerID(_userData.getServerID());
                    roleData.setServerName(_userData.getServerName());
                    roleData.setRoleCreateTime(_userData.getRoleCreatetimer());
                    JJYXUser.getInstance().openService(roleData);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each lifecycle override from here on runs the superclass step first and then the same
        // step in the SDK, keeping the SDK in the activity's lifecycle order.
        JJYXSDK.getInstance().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        JJYXSDK.getInstance().onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        JJYXSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();

        JJYXSDK.getInstance().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        JJYXSDK.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        JJYXSDK.getInstance().onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        JJYXSDK.getInstance().onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Android's default back handling has already run when the SDK is told.
        JJYXSDK.getInstance().onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result reaches the SDK unchanged, after the superclass has seen it.
        JJYXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results go to the SDK with the same arrays the activity received.
        JJYXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Configuration changes are forwarded to the SDK after the superclass has handled them.
        JJYXSDK.getInstance().onConfigurationChanged(newConfig);
    }
}
