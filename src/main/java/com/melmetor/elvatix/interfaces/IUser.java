/*
 * Declares the user-account operations a plugin of type 1 offers: login, logout and account
 * switching, real-name checks, red-packet share and login, exit, customer-service and welfare
 * pages, role-data submission and an account-center floating window. Several of these methods take
 * a callback interface for their outcome.
 */
package com.melmetor.elvatix.interfaces;

import com.melmetor.elvatix.bean.RoleData;
import com.melmetor.elvatix.bean.UserExtraData;

public interface IUser extends IPlugin {
    int PLUGIN_TYPE = 1;

    /**
     * 登陆
     */
    void login();

    /**
     * 注销
     */
    void logout();

    /**
     * 登陆切换
     */
    void switchLogin();

    /**
     * 实名制 强制
     */
    void realName(IRealNameCallback realNameCallback);


    /**
     * 红包----》分享
     */
    void redShare();


    /**
     * 红包-------》登陆
     */
    void redPacket(IRedPacketCallback redPacketCallback);

    void exit(IexitCallback iexitCallback);

    /**
     * 客服中心
     */
    void openService(RoleData roleData);


    /**
     * 福利中心
     */
    void openWelfareCentre();


    /**
     * 实名认证弹出
     */
    void openRealName();


    /**
     * 提交角色信息
     */
    void submitExtraData(UserExtraData userExtraData, IUserExtraCallback iUserExtraCallback);


    /**
     * 用户中心悬浮窗
     */
    boolean showAccountCenter();

}
