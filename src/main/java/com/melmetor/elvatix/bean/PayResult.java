package com.melmetor.elvatix.bean;

/**
 * Result of a payment: 103 paid, 104 cancelled or unpaid, -103 error, -2 not logged in, or a
 * server code passed through.
 */
public class PayResult {
    private int code;
    private String orderID;
    private String msg;

    public PayResult(int code, String orderID) {
        this(code, orderID, "");
    }

    public PayResult(int code, String orderID, String msg) {
        this.code = code;
        this.orderID = orderID;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getMsg() {
        return msg;
    }
}
