package com.pelmevo.gamesdk.open.interfaces;

/**
 * sdk退出回调，
 */
public interface OnGameExitListener {
    /**
     * The exit outcome is split into two methods rather than a flag.
     */
    void exitSuccess();//退出成功
    void exitCancel();//取消退出
}
