/*
 * Serializable bean tree for an order response: Order carries a numeric code, a message and one
 * Data, and Data in turn holds the order fields plus a Paylist and a Voucher. Paylist groups three
 * channel entries (Ali, Bank, Wx), each with an enabled flag and a pay id, and Voucher holds a
 * list of voucherItem entries. The top-level code/msg/data layout with data.orderid matches what
 * SimpleDefaultPay reads by hand from its order response. Every nested type is a non-static inner
 * class, so each instance is tied to an enclosing Order.
 */
package com.melmetor.elvatix.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Only code and msg are public fields; data is reached through its getter and setter, and there is
 * no constructor beyond the default, so data stays null until set.
 */
public class Order implements Serializable {

    public int code;
    public String msg;
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Being an inner class, a Voucher can only be created through an Order instance (order.new
     * Voucher()), and serializing it also writes that enclosing Order.
     */
    public class Voucher implements Serializable {

        /**
         * Here enabled is an int, while Ali, Bank and Wx keep enabled as a String, so code filling
         * or reading these beans must use the matching type per class.
         */
        private int enabled;
        /**
         * Starts as an empty list, so getVoucherlist returns a non-null list unless setVoucherlist
         * is given null.
         */
        public ArrayList<voucherItem> voucherlist = new ArrayList<voucherItem>();

        public ArrayList<voucherItem> getVoucherlist() {
            return voucherlist;
        }

        public void setVoucherlist(ArrayList<voucherItem> voucherlist) {
            this.voucherlist = voucherlist;
        }

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * The lowercase class name is used as-is by Voucher's list type, so renaming it means changing
     * that declaration too.
     */
    public class voucherItem implements Serializable {

        private String desc;
        /**
         * Money is a double, so totals summed from several vouchers can carry floating-point
         * rounding.
         */
        private double money;
        private String voucherid;
        /**
         * The getter is isChecked and the setter setChecked, so bean-style tools see this as a
         * property named checked rather than isChecked.
         */
        private boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getVoucherid() {
            return voucherid;
        }

        public void setVoucherid(String voucherid) {
            this.voucherid = voucherid;
        }


    }

    /**
     * Holds the order itself; paylist and voucher are plain references that stay null until set,
     * so readers must check them before walking deeper.
     */
    public class Data implements Serializable {

        private int fcm;
        private String orderid;

        /**
         * Amount is a double, while SimpleDefaultPay sends the price in its request as a
         * whole-number string.
         */
        private double amount;
        private String item_id;
        private String item_name;
        private Paylist paylist;
        private Voucher voucher;
        private String cporder;

        public int getFcm() {
            return fcm;
        }

        public void setFcm(int fcm) {
            this.fcm = fcm;
        }

        public String getCporder() {
            return cporder;
        }

        public void setCporder(String cporder) {
            this.cporder = cporder;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public Paylist getPaylist() {
            return paylist;
        }

        public void setPaylist(Paylist paylist) {
            this.paylist = paylist;
        }

        public Voucher getVoucher() {
            return voucher;
        }

        public void setVoucher(Voucher voucher) {
            this.voucher = voucher;
        }
    }

    /**
     * One slot per pay channel; any of the three may be null if it was never set.
     */
    public class Paylist implements Serializable {

        private Ali ali;
        private Bank bank;
        private Wx wx;

        public Ali getAli() {
            return ali;
        }

        public void setAli(Ali ali) {
            this.ali = ali;
        }

        public Bank getBank() {
            return bank;
        }

        public void setBank(Bank bank) {
            this.bank = bank;
        }

        public Wx getWx() {
            return wx;
        }

        public void setWx(Wx wx) {
            this.wx = wx;
        }
    }

    /**
     * Carries the same enabled and payid pair as Bank and Ali, plus appid, userName, path and two
     * int flags for the mini-program jump.
     */
    public class Wx implements Serializable {

        private String enabled;
        private String payid;
        private int miniprogramType;
        private int isminiprogram;
        private String userName;       //小程序原始ID
        private String appid;
        private String path;         //微信小程序跳转路径

        public int getIsminiprogram() {
            return isminiprogram;
        }

        public void setIsminiprogram(int isminiprogram) {
            this.isminiprogram = isminiprogram;
        }

        public int getMiniprogramType() {
            return miniprogramType;
        }

        public void setMiniprogramType(int miniprogramType) {
            this.miniprogramType = miniprogramType;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }


        public String getEnabled() {
            return enabled;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public String getPayid() {
            return payid;
        }

        public void setPayid(String payid) {
            this.payid = payid;
        }
    }

    /**
     * Same shape as Ali: a String enabled flag and a pay id, with no logic of its own.
     */
    public class Bank implements Serializable {

        private String enabled;

        private String payid;

        public String getEnabled() {
            return enabled;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public String getPayid() {
            return payid;
        }

        public void setPayid(String payid) {
            this.payid = payid;
        }
    }

    public class Ali implements Serializable {

        private String enabled;

        private String payid;

        public String getEnabled() {
            return enabled;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public String getPayid() {
            return payid;
        }

        public void setPayid(String payid) {
            this.payid = payid;
        }
    }


}
