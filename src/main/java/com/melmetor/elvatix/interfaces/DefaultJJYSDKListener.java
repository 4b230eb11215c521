package com.melmetor.elvatix.interfaces;

import com.melmetor.elvatix.bean.InitResult;
import com.melmetor.elvatix.bean.LogoutResult;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.bean.UToken;

/**
 * The game's listener for every SDK result; each method does nothing until the game overrides it.
 */
public class DefaultJJYSDKListener {
    public void onInitResult(InitResult initResult) {
    }

    public void onLoginResult(UToken uToken) {
    }

    public void onSdkSwitchAccount(UToken uToken) {
    }

    public void onPayResult(PayResult payResult) {
    }

    public void cpLogout(LogoutResult logoutResult) {
    }

    public void sdkLogout() {
    }

    public void onNewMessageReminder(int count) {
    }

    public void debugMothod(String msg) {
    }
}
