package com.pelmevo.gamesdk.callback;

import com.pelmevo.gamesdk.bean.Order;

/**
 * The pay page's view of an order.
 */
public interface OrderCallback {
    void onOrderCreated(Order order);

    void onOrderPaid(Order order);

    void onOrderError(String message);

    void onOrderResult(String payUrl, String callbackUrl);
}
