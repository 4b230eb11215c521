/*
 * Serializable holder for the details of one purchase; every value is a String set and read
 * through plain accessors with no validation, so anything never set stays null.
 */
package com.pelmevo.gamesdk.open.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field makes previously serialized instances fail to deserialize.
 */
public class PayData implements Serializable {
    private String role_name;//角色名
    private String role_id;//角色id
    private String item_name;//商品名
    private String item_id;//商品id
    private String uid;
    private String sid;
    private String cporder;//cp订单号
    /**
     * Kept as a String; nothing here parses it or fixes its unit.
     */
    private String amount;//价格
    /**
     * Free-form string carried along unchanged.
     */
    private String extra;

    public String getAmount() {
        return amount;
    }

    public String getCporder() {
        return cporder;
    }

    public String getExtra() {
        return extra;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCporder(String cporder) {
        this.cporder = cporder;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
