/*
 * Holds the answer to a pay request: the order id, plus a Pay object that says how the order is
 * paid. Pay can hold a web pay URL with its callback URL, a flag for whether that URL is a wap
 * page, or a mini-program target given by type, user name, path and app id. Both classes are plain
 * holders that can be read and also written.
 */
package com.pelmevo.gamesdk.bean;

/**
 * The answer to a pay request: the order id and how to pay it.
 */
public class SignUrl {
    private String orderid;
    private Pay pay;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public Pay getPay() {
        return pay;
    }

    public void setPay(Pay pay) {
        this.pay = pay;
    }

    /**
     * Pay is an inner class, not a static one, so a new Pay needs an enclosing SignUrl, as in
     * signUrl.new Pay().
     */
    public class Pay {
        /**
         * An int flag for whether payurl opens as a wap page.
         */
        private int iswap;
        private String payid;
        private String payurl;
        /**
         * The URL where the pay flow comes back once the payment has run.
         */
        private String callbackurl;
        /**
         * Flags whether the fields below describe a mini-program and not a web URL.
         */
        private int isminiprogram;
        /**
         * The mini-program fields have setters only, so nothing can read them through this class.
         */
        private int miniprogramType;
        private String userName;
        private String path;
        private String appid;

        public int getIswap() {
            return iswap;
        }

        public void setIswap(int iswap) {
            this.iswap = iswap;
        }

        public String getPayid() {
            return payid;
        }

        public void setPayid(String payid) {
            this.payid = payid;
        }

        public String getPayurl() {
            return payurl;
        }

        public void setPayurl(String payurl) {
            this.payurl = payurl;
        }

        public String getCallbackurl() {
            return callbackurl;
        }

        public void setCallbackurl(String callbackurl) {
            this.callbackurl = callbackurl;
        }

        public int getIsminiprogram() {
            return isminiprogram;
        }

        public void setIsminiprogram(int isminiprogram) {
            this.isminiprogram = isminiprogram;
        }

        public void setMiniprogramType(int miniprogramType) {
            this.miniprogramType = miniprogramType;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }
    }
}
