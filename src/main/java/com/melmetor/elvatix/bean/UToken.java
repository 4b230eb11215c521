/*
 * Holds the result of a login attempt. Errors use the (code, msg) constructor and leave the ids
 * null. Confirmed logins use the full constructor. JJYXSDK stores a token only when its code is 0,
 * and the default user plug-in later marks that stored token as real-name verified in place.
 */
package com.melmetor.elvatix.bean;

/**
 * The logged-in user as the merge server confirmed it; code 0 means a valid login.
 */
public class UToken {
    private int code;
    private String msg;
    private String userID;
    private String chuid;
    private String channelId;
    private String token;
    /**
     * JJYXSDK fills this with the channel id after a confirmed login.
     */
    private String extra;
    private int age;
    /**
     * Both this and resumeGame start at 0. SimpleDefaultUser sets each to 1 on a successful
     * real-name check.
     */
    private int realName;
    private int resumeGame;
    private String realExt;

    /**
     * Used for the -1, -101 and -102 failures, and leaves userID, chuid, channelId and token null.
     */
    public UToken(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public UToken(String userID, String chuid, String channelId, String token, String msg, int code) {
        this(code, msg);
        this.userID = userID;
        this.chuid = chuid;
        this.channelId = channelId;
        this.token = token;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserID() {
        return userID;
    }

    public String getChuid() {
        return chuid;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getToken() {
        return token;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getRealName() {
        return realName;
    }

    public void setRealName(int realName) {
        this.realName = realName;
    }

    public int getResumeGame() {
        return resumeGame;
    }

    public void setResumeGame(int resumeGame) {
        this.resumeGame = resumeGame;
    }

    public void setRealExt(String realExt) {
        this.realExt = realExt;
    }
}
