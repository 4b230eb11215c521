package com.melmetor.elvatix.interfaces;

/**
 * Role report answer: 106 submitted, 105 failed.
 */
public interface IUserExtraCallback {
    void onUserExtraCallback(int code);
}
