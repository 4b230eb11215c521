package com.melmetor.elvatix.interfaces;

/**
 * Red packet answer: 110 on success.
 */
public interface IRedPacketCallback {
    void onRedPacketCallback(int code);
}
