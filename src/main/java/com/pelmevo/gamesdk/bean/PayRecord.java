/*
 * Carries one page of recharge history as the server returns it: a total and a list of orders.
 * Each order has an id, a time, an amount and two pay parts, one named nomal and one named
 * voucher. Each PayPart keeps its amount as a string and the pay method's id. The three classes
 * only hold fields and return them, and each is Serializable.
 */
package com.pelmevo.gamesdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of recharge records from /payment/myOrder.
 */
public class PayRecord implements Serializable {
    private int total;
    /**
     * Can be null when the answer has no order list, so callers should check it before they
     * iterate.
     */
    private List<OrderItem> order;

    public int getTotal() {
        return total;
    }

    public List<OrderItem> getOrder() {
        return order;
    }

    public static class OrderItem implements Serializable {
        private String orderid;
        private String ctime;
        private double money;
        /**
         * Goes with voucher below, so one order can be split between two ways of paying.
         */
        private PayPart nomal;
        private PayPart voucher;

        public String getOrderid() {
            return orderid;
        }

        public String getCtime() {
            return ctime;
        }

        public double getMoney() {
            return money;
        }

        public PayPart getNomal() {
            return nomal;
        }

        public PayPart getVoucher() {
            return voucher;
        }
    }

    /** The part of an order paid one way: amount in cents and the pay method. */
    public static class PayPart implements Serializable {
        /**
         * Kept as text, so a caller must parse it before doing any sums.
         */
        private String amount;
        private String payid;

        public String getAmount() {
            return amount;
        }

        public String getPayid() {
            return payid;
        }
    }
}
