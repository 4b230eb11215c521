/*
 * Holds a LoginCallback given to the constructor in a package-visible field.
 */
package com.pelmevo.gamesdk.presenter;

import com.pelmevo.gamesdk.callback.LoginCallback;

public class CallbackHolder {
    LoginCallback listener;

    public CallbackHolder(LoginCallback listener) {
        this.listener = listener;
    }
}
