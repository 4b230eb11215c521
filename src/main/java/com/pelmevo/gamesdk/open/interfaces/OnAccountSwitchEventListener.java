/*
 * Callback receiving an openid, sub-account info and a switch flag.
 */
package com.pelmevo.gamesdk.open.interfaces;

public interface OnAccountSwitchEventListener {

    public void accountSwitch(String openid, String subAccountInfo, boolean isSwitch);
}
