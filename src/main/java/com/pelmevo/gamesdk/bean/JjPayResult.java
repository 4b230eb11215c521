/*
 * Plain holder for a payment outcome: an order id string and two separate int codes, code and
 * resultCode, with nothing tying the two codes together; both read 0 until set.
 */
package com.pelmevo.gamesdk.bean;

public class JjPayResult {
    private int code;
    private String orderid;
    private int resultCode;

    public int getCode() {
        return code;
    }

    public String getOrderid() {
        return orderid;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
