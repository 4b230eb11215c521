package com.pelmevo.gamesdk.open.interfaces;

/**
 * 用户电子协议回调
 */
public interface OnUserAgreementListener {
    //同意
    void agree();
}
