/*
 * Mutable settings bag for the SDK. The constructor fills only appid, and every other value,
 * including the third-party keys, stays null or 0 until its setter is called, so callers must set
 * what they need before passing the object on.
 */
package com.pelmevo.gamesdk.open.bean;

public class SDKConfig {
    private String serverUrl;
    private String secrect;
    private String appid;
    private String channelid;
    /**
     * Plain int with no range check, 0 until setOrientation is called; what each value means is
     * decided by whoever reads it.
     */
    private int orientation;
    /**
     * Like orientation, an unchecked int that defaults to 0.
     */
    private int packageType;

    //facebook
    private String facebookApplicationId;
    /**
     * Set independently of facebookApplicationId; nothing here checks that the two are set
     * together.
     */
    private String facebookClientToken;

    //Google RequestIdToken
    private String googleRequestIdToken;

    //AppsFlyer DevKey
    private String AFDevKey;

    //Line
    private String mLineSdkChannelId;

    //ByteDance
    private String bytedanceAppid;

    /**
     * This is the only constructor, so appid is the one value every instance starts with; setAppid
     * can still replace it later, including with null.
     */
    public SDKConfig(String appid) {
        this.appid = appid;
    }

    public String getAFDevKey() {
        return AFDevKey;
    }

    public String getAppid() {
        return appid;
    }

    public String getBytedanceAppid() {
        return bytedanceAppid;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getFacebookApplicationId() {
        return facebookApplicationId;
    }

    public String getFacebookClientToken() {
        return facebookClientToken;
    }

    public String getGoogleRequestIdToken() {
        return googleRequestIdToken;
    }

    /**
     * getLineSdkChannelId and setLineSdkChannelId read and write the field mLineSdkChannelId.
     */
    public String getLineSdkChannelId() {
        return mLineSdkChannelId;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getPackageType() {
        return packageType;
    }

    public String getSecrect() {
        return secrect;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setAFDevKey(String AFDevKey) {
        this.AFDevKey = AFDevKey;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setBytedanceAppid(String bytedanceAppid) {
        this.bytedanceAppid = bytedanceAppid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setFacebookApplicationId(String facebookApplicationId) {
        this.facebookApplicationId = facebookApplicationId;
    }

    public void setFacebookClientToken(String facebookClientToken) {
        this.facebookClientToken = facebookClientToken;
    }

    public void setGoogleRequestIdToken(String googleRequestIdToken) {
        this.googleRequestIdToken = googleRequestIdToken;
    }

    public void setLineSdkChannelId(String mLineSdkChannelId) {
        this.mLineSdkChannelId = mLineSdkChannelId;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
