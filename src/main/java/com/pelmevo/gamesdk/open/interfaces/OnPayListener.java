/*
 * Payment result callback; every outcome carries the order id, and fail also adds a code and
 * message.
 */
package com.pelmevo.gamesdk.open.interfaces;

/**
 * 充值回调
 */
public interface OnPayListener {
    void complete(String orderId);
    void cancel(String orderId);
    void fail(String orderId, int code, String message);
}
