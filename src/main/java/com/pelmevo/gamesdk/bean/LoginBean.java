/*
 * Serializable holder for three login strings, opennews, secrect and user, each with a plain
 * getter and setter.
 */
package com.pelmevo.gamesdk.bean;

import com.pelmevo.gamesdk.utils.Logger;

import java.io.Serializable;

public class LoginBean implements Serializable {
    private String opennews;
    private String secrect;
    private String user;

    public String getOpennews() {
        return opennews;
    }

    /**
     * Each read writes one log line through Logger that shows only whether the value is null,
     * printing *** in place of any actual text.
     */
    public String getSecrect() {
        Logger.logInfo("Secrect:" + (secrect == null ? "null" : "***"));
        return secrect;
    }

    public String getUser() {
        return user;
    }

    public void setOpennews(String opennews) {
        this.opennews = opennews;
    }

    public void setSecrect(String secrect) {
        this.secrect = secrect;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
