package com.melmetor.elvatix.bean;

/**
 * Result of a logout the game asked for; code 0 means success.
 */
public class LogoutResult extends InitResult {

    public LogoutResult(int code, String msg) {
        super(code, msg);
    }
}
