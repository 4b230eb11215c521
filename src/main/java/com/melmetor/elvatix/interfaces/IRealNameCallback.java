package com.melmetor.elvatix.interfaces;

import com.melmetor.elvatix.bean.UToken;

/**
 * Real-name answer: 111 with the user's token, -111 when there is none.
 */
public interface IRealNameCallback {
    void onRealNameCallback(int code, UToken uToken);
}
