/*
 * Init callback: success, or fail with integer code and message.
 */
package com.pelmevo.gamesdk.open.interfaces;

/**
 * sdk初始化回调
 */
public interface OnInitListener {
    void success();
    void fail(int code, String message);
}
