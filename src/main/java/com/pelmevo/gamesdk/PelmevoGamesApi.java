/*
 * Exposes one shared entry point to the game SDK. Most public calls write their own method name to
 * the info log through printAPIInfo, then pass their arguments unchanged to the SdkManager
 * singleton, which does the work and calls the listeners back. openWelfareCentre and
 * showUserAgreement forward without logging. Activity lifecycle, permission and activity-result
 * callbacks take the same path, so SdkManager sees them only if the host activity forwards each
 * one here. The class keeps no state besides the singleton reference and never checks or alters
 * arguments, so null handling is up to SdkManager.
 */
package com.pelmevo.gamesdk;

import android.app.Activity;
import android.content.Intent;

import com.pelmevo.gamesdk.callback.ActivityCallbacks;
import com.pelmevo.gamesdk.api.GameSdkApi;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.open.bean.GameRoleData;
import com.pelmevo.gamesdk.open.bean.PayData;
import com.pelmevo.gamesdk.open.bean.SDKConfig;
import com.pelmevo.gamesdk.open.interfaces.OnAccountSwitchEventListener;
import com.pelmevo.gamesdk.open.interfaces.OnFcmListener;
import com.pelmevo.gamesdk.open.interfaces.OnGameExitListener;
import com.pelmevo.gamesdk.open.interfaces.OnInitListener;
import com.pelmevo.gamesdk.open.interfaces.OnLoginListener;
import com.pelmevo.gamesdk.open.interfaces.OnLogoutListener;
import com.pelmevo.gamesdk.open.interfaces.OnPayListener;
import com.pelmevo.gamesdk.open.interfaces.OnPublicListener;
import com.pelmevo.gamesdk.open.interfaces.OnSynchroniGameDataListener;
import com.pelmevo.gamesdk.open.interfaces.OnUserAgreementListener;
import com.pelmevo.gamesdk.utils.Logger;

public class PelmevoGamesApi implements ActivityCallbacks, GameSdkApi {

    /**
     * Created lazily by getInstance and never cleared, so it stays null until the first call and
     * then lives for the rest of the process.
     */
    private static PelmevoGamesApi mPelmevoGamesApi;

    /**
     * Being synchronized makes the null check and the creation one atomic step, so two threads
     * calling for the first time at once still get the same object. The cost is a lock taken on
     * every call.
     */
    public static synchronized PelmevoGamesApi getInstance() {

        if (mPelmevoGamesApi == null) {
            mPelmevoGamesApi = new PelmevoGamesApi();
        }

        return mPelmevoGamesApi;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private PelmevoGamesApi() {
    }

    /**
     * Logs only the method name and no arguments, so payment and role data never reach the log
     * from here.
     */
    private void printAPIInfo(String name) {
        Logger.logInfo(name);
    }

    /**
     * 游戏退出
     */
    @Override
    public void gameExit(Activity activity, OnGameExitListener listener) {
        printAPIInfo("gameExit");
        SdkManager.getInstance().gameExit(activity, listener);
    }

    /**
     * 隐藏小球
     */
    @Override
    public void hideFloatball(Activity activity) {
        printAPIInfo("hideFloatball");
        SdkManager.getInstance().hideFloatball(activity);

    }


    /**
     * 初始化sdk
     */
    @Override
    public void initSdk(Activity activity, SDKConfig sdkConfig, OnInitListener onInitListener) {
        printAPIInfo("initSdk");
        SdkManager.getInstance().initSdk(activity, sdkConfig, onInitListener);
    }


    /**
     * 登陆
     */
    @Override
    public void login(Activity activity, OnLoginListener onLoginListener) {
        printAPIInfo("login");
        SdkManager.getInstance().login(activity, onLoginListener);
    }


    /**
     * 登出
     */
    @Override
    public void logout() {
        printAPIInfo("logout");
        SdkManager.getInstance().logout();
    }


    /**
     * Forwarded as received, with no filtering by request code here, so SdkManager also gets
     * results for requests the game started itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        printAPIInfo("onActivityResult");
        SdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Activity activity) {
        printAPIInfo("onCreate");
        SdkManager.getInstance().onCreate(activity);
    }


    @Override
    public void onDestroy(Activity activity) {
        printAPIInfo("onDestroy");
        SdkManager.getInstance().onDestroy(activity);
    }


    @Override
    public void onPause(Activity activity) {
        printAPIInfo("onPause");
        SdkManager.getInstance().onPause(activity);
    }


    /**
     * Like onActivityResult, this is forwarded without filtering, and the two arrays are handed
     * over as they arrive.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        printAPIInfo("onRequestPermissionsResult");
        SdkManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onRestart(Activity activity) {
        printAPIInfo("onRestart");
        SdkManager.getInstance().onRestart(activity);
    }


    @Override
    public void onResume(Activity activity) {
        printAPIInfo("onResume");
        SdkManager.getInstance().onResume(activity);
    }


    @Override
    public void onStart(Activity activity) {
        printAPIInfo("onStart");
        SdkManager.getInstance().onStart(activity);
    }


    @Override
    public void onStop(Activity activity) {
        printAPIInfo("onStop");
        SdkManager.getInstance().onStop(activity);
    }


    /**
     * 开启FCM窗口
     */
    public void openFcm(Activity activity, OnFcmListener fcmListener) {
        printAPIInfo("openFcm");
        SdkManager.getInstance().openFcm(activity, fcmListener);
    }


    /**
     * 在线客服
     */
    @Override
    public void openService(GameRoleData gameRoleData) {
        printAPIInfo("openService");
        SdkManager.getInstance().openService(gameRoleData);
    }


    /**
     * 打开用户中心
     */
    @Override
    public void openUserCenter(Activity activity) {
        printAPIInfo("openUserCenter");
        SdkManager.getInstance().openUserCenter(activity);
    }


    /**
     * 打开福利中心
     */
    @Override
    public void openWelfareCentre() {
        // Unlike its neighbours, this forwarder logs nothing, so calls to it leave no trace in the
        // info log.
        SdkManager.getInstance().openWelfareCentre();
    }


    /**
     * 支付
     */
    @Override
    public void pay(Activity activity, PayData payData, OnPayListener onPayListener) {
        printAPIInfo("pay");
        SdkManager.getInstance().pay(activity, payData, onPayListener);
    }


    /**
     * 切换账号监听回调
     */
    public void setAccountSwitchListener(OnAccountSwitchEventListener loginListener) {
        printAPIInfo("setAccountSwitchListener");
        // SdkManager keeps the listener, so this facade holds no reference to it.
        SdkManager.getInstance().setAccountSwitchListener(loginListener);
    }


    /**
     * 登出监听回调
     */
    public void setLogoutListener(OnLogoutListener logoutListener) {
        printAPIInfo("setLogoutListener");
        SdkManager.getInstance().setLogoutListener(logoutListener);
    }


    /**
     * 新消息提醒监听回调
     */
    public void setNewMessageReminderListener(OnPublicListener<Integer> callback) {
        printAPIInfo("setNewMessageReminderListener");
        SdkManager.getInstance().setNewMessageReminderListener(callback);
    }


    /**
     * 显示小球
     */
    @Override
    public void showFloatball(Activity activity) {
        printAPIInfo("showFloatball");
        SdkManager.getInstance().showFloatball(activity);
    }


    /**
     * 显示用户协议
     */
    @Deprecated
    @Override
    public void showUserAgreement(Activity activity, OnUserAgreementListener agreementListener) {
        // Forwards without logging, and it can still be called despite the deprecation mark.
        SdkManager.getInstance().showUserAgreement(activity, agreementListener);
    }


    /**
     * 同步游戏数据
     */
    @Override
    public void synchroniGameData(Activity activity, GameRoleData gameRoleData, OnSynchroniGameDataListener callback) {
        printAPIInfo("synchroniGameData");
        SdkManager.getInstance().synchroniGameData(activity, gameRoleData, callback);
    }

}
