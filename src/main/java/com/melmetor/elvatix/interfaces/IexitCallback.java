package com.melmetor.elvatix.interfaces;

/**
 * Exit answer: 108 leaves the game, 109 goes back to it.
 */
public interface IexitCallback {
    void onExitFinish(int code);
}
