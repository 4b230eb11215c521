/*
 * JSON model of the pay response. It has a top-level code and msg, and payment details nested
 * under data.pay. Data and Pay are inner classes rather than static nested ones, so each instance
 * is tied to an enclosing SignUrl object. PayModel reads code, msg, and the pay fields iswap,
 * payid, payurl and callbackurl to choose the payment path.
 */
package com.melmetor.elvatix.pay.activitys;

public class SignUrl {


    /**
     * PayModel treats 0 as success, 1 to 10 as a numbered system error, and any other value as an
     * error whose text comes from msg.
     */
    public int code;
    /**
     * Shown to the user when code is non-zero and outside 1 to 10.
     */
    public String msg;

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating one by reflection or by hand needs an enclosing SignUrl
     * instance.
     */
    public class Data {

        private String orderid;
        /**
         * Holds the payment details that decide the path in PayModel.
         */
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


    }


    /**
     * Also a non-static inner class tied to an enclosing SignUrl. Only the four path fields are
     * read in PayModel.
     */
    public class Pay {

        /**
         * A value of 1 selects web payment and takes priority over payid.
         */
        private int iswap;
        /**
         * Read only when iswap is not 1: "ali" starts PayTask, and anything else completes the
         * order at once.
         */
        private String payid;
        /**
         * Passed with payurl to the listener's wap method for web payments.
         */
        private String callbackurl;
        /**
         * Used as the order string for PayTask, or as the page address for web payments.
         */
        private String payurl;
        private String userName;
        private String appid;
        private String path;
        private int isminiprogram;
        private int miniprogramType;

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

        public int getIswap() {
            return iswap;
        }

        public void setIswap(int iswap) {
            this.iswap = iswap;
        }

        public String getCallbackurl() {
            return callbackurl;
        }

        public void setCallbackurl(String callbackurl) {
            this.callbackurl = callbackurl;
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
    }
}
