/*
 * Holds a total count and a list of voucher entries, each with description, expiry time, money and
 * name kept as strings. VoucherItem is a non-static inner class, so code outside must create it
 * from an outer instance, as outer.new VoucherItem(). The total is stored on its own, and nothing
 * here ties it to the list size.
 */
package com.pelmevo.gamesdk.bean;

import java.util.ArrayList;

/**
 * 可使用代金券的数据
 */
public class CanuseCommonBean {

    private int total;
    /**
     * Starts as an empty list rather than null, and is public, so callers can reach it directly or
     * through getVoucher; setVoucher swaps the whole reference.
     */
    public ArrayList<VoucherItem> voucher = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public ArrayList<VoucherItem> getVoucher() {
        return voucher;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setVoucher(ArrayList<VoucherItem> voucher) {
        this.voucher = voucher;
    }

    /**
     * 代金券信息
     */
    public class VoucherItem {

        private String desc;
        private String etime;
        private String money;
        private String name;

        public String getDesc() {
            return desc;
        }

        public String getEtime() {
            return etime;
        }

        public String getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
