package com.pelmevo.gamesdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A channel order from /payment/create: amounts, vouchers and the pay methods offered.
 */
public class Order implements Serializable {
    private String orderid;
    @SerializedName("cporder")
    private String cpOrder;
    private String item_id;
    private String item_name;
    private double amount;
    private double platmoney;
    private Voucher voucher;
    @SerializedName("paylist")
    private List<PayMethod> myPayList;

    public String getOrderid() {
        return orderid;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public double getAmount() {
        return amount;
    }

    public double getPlatmoney() {
        return platmoney;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    public List<PayMethod> getMyPayList() {
        return myPayList;
    }

    public static class Voucher implements Serializable {
        private int enabled;
        private List<VoucherItem> voucherlist;

        public int getEnabled() {
            return enabled;
        }

        public List<VoucherItem> getVoucherlist() {
            return voucherlist;
        }
    }

    public static class VoucherItem implements Serializable {
        private String voucherid;
        private double money;
        private String desc;
        private transient boolean checked;

        public VoucherItem(double money) {
            this.money = money;
        }

        public String getVoucherid() {
            return voucherid;
        }

        public double getMoney() {
            return money;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public static class PayMethod implements Serializable {
        private String payid;
        private String name;
        private String note;
        private String icon;
        private String realamount;
        private int hide;
        private int orientation;
        private transient boolean select;

        public String getPayid() {
            return payid;
        }

        public String getName() {
            return name;
        }

        public String getNote() {
            return note;
        }

        public String getIcon() {
            return icon;
        }

        public String getRealamount() {
            return realamount;
        }

        public int getHide() {
            return hide;
        }

        public int getOrientation() {
            return orientation;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
