package com.melmetor.elvatix.bean;

/**
 * Result of the SDK init; code 0 means success.
 */
public class InitResult {
    private int code;
    private String msg;

    public InitResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
