/*
 * Callback handing over a sub-account info string on logout.
 */
package com.pelmevo.gamesdk.open.interfaces;

public interface OnLogoutListener {
    public void logout(String subAccountInfo);
}
