/*
 * Carries one role report from the game. The game fills it and passes it to IUser.submitExtraData
 * together with a callback. The default plug-in prints dataType, roleName, roleID, roleLevel and
 * serverName in its panel, then answers the callback with 106 or 105 depending on the button
 * pressed. Unset fields stay null or 0.
 */
package com.melmetor.elvatix.bean;

/**
 * A role report from the game; dataType tells the moment (create, enter, level up...).
 */
public class UserExtraData {
    /**
     * Sent as a bare number, and the default panel prints it as dataType=N.
     */
    private int dataType;
    private String userId;
    private String sdkUserId;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Kept as a string, so the panel prints the level exactly as given.
     */
    private String roleLevel;
    private int moneyNum;
    /**
     * A long that the game fills in, default 0.
     */
    private long roleCreatetimer;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSdkUserId() {
        return sdkUserId;
    }

    public void setSdkUserId(String sdkUserId) {
        this.sdkUserId = sdkUserId;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreatetimer() {
        return roleCreatetimer;
    }

    public void setRoleCreatetimer(long roleCreatetimer) {
        this.roleCreatetimer = roleCreatetimer;
    }
}
