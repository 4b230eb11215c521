/*
 * Serializable holder for one User.SuserBean value, read and replaced through a plain getter and
 * setter.
 */
package com.pelmevo.gamesdk.bean;

import java.io.Serializable;

/**
 * 用于记录添加子账号的数据
 */
public class AddSacountBean implements Serializable {
    private User.SuserBean suser;

    public User.SuserBean getSuser() {
        return suser;
    }

    public void setSuser(User.SuserBean suser) {
        this.suser = suser;
    }
}
