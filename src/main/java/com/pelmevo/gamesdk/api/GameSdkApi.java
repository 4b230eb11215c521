package com.pelmevo.gamesdk.api;

import android.app.Activity;

import com.pelmevo.gamesdk.open.bean.GameRoleData;
import com.pelmevo.gamesdk.open.bean.PayData;
import com.pelmevo.gamesdk.open.bean.SDKConfig;
import com.pelmevo.gamesdk.open.interfaces.OnGameExitListener;
import com.pelmevo.gamesdk.open.interfaces.OnInitListener;
import com.pelmevo.gamesdk.open.interfaces.OnLoginListener;
import com.pelmevo.gamesdk.open.interfaces.OnPayListener;
import com.pelmevo.gamesdk.open.interfaces.OnSynchroniGameDataListener;
import com.pelmevo.gamesdk.open.interfaces.OnUserAgreementListener;

/**
 * The channel SDK's calls for the game.
 */
public interface GameSdkApi {
    void gameExit(Activity activity, OnGameExitListener listener);

    void hideFloatball(Activity activity);

    void initSdk(Activity activity, SDKConfig sdkConfig, OnInitListener onInitListener);

    void login(Activity activity, OnLoginListener onLoginListener);

    void logout();

    void openService(GameRoleData gameRoleData);

    void openUserCenter(Activity activity);

    void openWelfareCentre();

    void pay(Activity activity, PayData payData, OnPayListener onPayListener);

    void showFloatball(Activity activity);

    @Deprecated
    void showUserAgreement(Activity activity, OnUserAgreementListener agreementListener);

    void synchroniGameData(Activity activity, GameRoleData gameRoleData, OnSynchroniGameDataListener callback);
}
