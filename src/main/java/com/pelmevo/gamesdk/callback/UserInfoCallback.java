package com.pelmevo.gamesdk.callback;

import com.pelmevo.gamesdk.bean.User;

/**
 * A view of the changed user.
 */
public interface UserInfoCallback extends BaseCallback {
    void onUserInfo(User user);
}
