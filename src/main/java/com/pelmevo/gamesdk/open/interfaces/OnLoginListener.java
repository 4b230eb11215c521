/*
 * Login callback: openid, token and first-login flag, or code and message.
 */
package com.pelmevo.gamesdk.open.interfaces;

/**
 * 登陆回调
 */
public interface OnLoginListener {
    void loginSuccess(String openid, String token, boolean isFirstLogin);
    void loginFail(int code, String message);
}
