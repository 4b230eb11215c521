package com.pelmevo.gamesdk.callback;

import com.pelmevo.gamesdk.bean.Order;

/**
 * The pay page's view of an order.
 */
public interface OrderCallback {
    void onPayComplete(Order order);

    void onPayCancel(Order order);

    void onOrderError(String message);

    void onOrderResult(String payUrl, String callbackUrl);
}
