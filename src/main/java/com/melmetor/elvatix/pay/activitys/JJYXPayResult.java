package com.melmetor.elvatix.pay.activitys;

import com.pelmevo.gamesdk.bean.JjPayResult;

/**
 * The cashier's name for the channel SDK's pay result (order id and result code).
 */
public class JJYXPayResult extends JjPayResult {
}
