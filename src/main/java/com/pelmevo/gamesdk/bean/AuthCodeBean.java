/*
 * Serializable pair of an authcode string and a long ts with plain accessors; until set, they hold
 * null and 0.
 */
package com.pelmevo.gamesdk.bean;

import java.io.Serializable;

public class AuthCodeBean implements Serializable {
    private String authcode;
    private long ts;

    public String getAuthcode() {
        return authcode;
    }

    public long getTs() {
        return ts;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
