/*
 * Holds the user-centre answer that SdkManager.openFcm passes to the real-name dialog. It carries
 * the bound phone, the real name, the id number, an adult flag and three voucher counts, all read
 * through getters.
 */
package com.pelmevo.gamesdk.bean;

import java.io.Serializable;

/**
 * The user-centre answer: bound phone, real-name data and voucher counts.
 */
public class PersonCentre implements Serializable {
    private String mobile;
    private String name;
    private String cardid;
    /**
     * An int flag, not a boolean, so callers compare it against the server's values.
     */
    private int isadult;
    /**
     * The three voucher counts are separate totals for unused, used and expired vouchers.
     */
    private int voucher_unused;
    private int voucher_used;
    private int voucher_expire;

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getCardid() {
        return cardid;
    }

    public int getIsadult() {
        return isadult;
    }

    public int getVoucher_unused() {
        return voucher_unused;
    }

    public int getVoucher_used() {
        return voucher_used;
    }

    public int getVoucher_expire() {
        return voucher_expire;
    }
}
