/*
 * Holds the logged-in account as it is decrypted from the login answer: uid, token, fcm and type
 * flags, user name, password, secret, and the server's list of sub-accounts. AccountBindPresenter
 * replaces the token and secret after a phone bind. suserBean is the sub-account chosen on this
 * device. SdkManager.onLoginFinished reports its suid in place of uid when it is set.
 */
package com.pelmevo.gamesdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in account, decrypted from LoginBean.user. suserBean is the sub-account chosen on
 * this device, set locally.
 */
public class User implements Serializable {
    private String uid;
    private String token;
    private int fcm;
    private int type;
    private String username;
    private String passwd;
    /**
     * Spelled secrect in the data. AccountBindPresenter overwrites it with the secret from the
     * newest login answer.
     */
    private String secrect;
    /**
     * The sub-accounts as the server sends them. suserBean below is picked apart from this list.
     */
    private List<SuserBean> suser;
    /**
     * When null, SdkManager reports the account's own uid as the player id.
     */
    private SuserBean suserBean;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getFcm() {
        return fcm;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getSecrect() {
        return secrect;
    }

    public void setSecrect(String secrect) {
        this.secrect = secrect;
    }

    public List<SuserBean> getSuser() {
        return suser;
    }

    public SuserBean getSuserBean() {
        return suserBean;
    }

    public void setSuserBean(SuserBean suserBean) {
        this.suserBean = suserBean;
    }

    @Override
    public String toString() {
        // Leaves out token, passwd and secrect, so logging a User does not print them.
        return "User{uid=" + uid + ", type=" + type + ", username=" + username + "}";
    }

    /**
     * A sub-account; status 0 banned, 1 usable, 2 listed.
     */
    public static class SuserBean implements Serializable {
        private String suid;
        private String sname;
        private int status;

        public String getSuid() {
            return suid;
        }

        public String getSname() {
            return sname;
        }

        public int getStatus() {
            return status;
        }
    }
}
