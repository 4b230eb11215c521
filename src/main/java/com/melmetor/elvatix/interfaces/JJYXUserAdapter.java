/*
 * Gives every IUser operation an empty body, so a subclass overrides only the calls it backs and
 * inherits no-ops for the rest. isSupportMethod stays abstract, so each subclass must still say
 * which methods it supports. showAccountCenter returns false by default, which reports the window
 * as not shown.
 */
package com.melmetor.elvatix.interfaces;

import com.melmetor.elvatix.bean.RoleData;
import com.melmetor.elvatix.bean.UserExtraData;

public abstract class JJYXUserAdapter implements IUser {
    /**
     * Left abstract so each concrete adapter must report its own supported methods.
     */
    @Override
    public abstract boolean isSupportMethod(String methodName);


    @Override
    public void login() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void realName(IRealNameCallback realNameCallback) {
    }

    @Override
    public void redShare() {
    }


    @Override
    public void redPacket(IRedPacketCallback redPacketCallback) {
    }

    @Override
    public void exit(IexitCallback iexitCallback) {
    }

    @Override
    public void openService(RoleData roleData) {

    }

    @Override
    public void openWelfareCentre() {

    }

    @Override
    public void openRealName() {
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData, IUserExtraCallback iUserExtraCallback) {
    }

    /**
     * Default false: no account-center window is shown unless a subclass overrides this.
     */
    @Override
    public boolean showAccountCenter() {
        return false;
    }
}
