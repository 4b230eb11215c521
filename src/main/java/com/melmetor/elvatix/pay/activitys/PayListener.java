/*
 * Callbacks that PayActivity implements in its inner listener and hands to PayModel, for order
 * display, messages, the final result and loading a pay URL with its callback addresses.
 */
package com.melmetor.elvatix.pay.activitys;

import com.melmetor.elvatix.bean.Order;

public interface PayListener {


    void error(String msg);

    void orderDataBack(Order order);

    void toast(String msg);

    void payResultBack(JJYXPayResult result, String msg);

    void dismissLoadingDialog();

    void hftPay(String payUrl, String callbackUrls);

    void wap(String payUrl, String callbackUrls);
}
