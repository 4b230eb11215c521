package com.pelmevo.gamesdk.bean;

/**
 * The answer to an order query; status 2 is paid.
 */
public class OrderStatusQueryBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
