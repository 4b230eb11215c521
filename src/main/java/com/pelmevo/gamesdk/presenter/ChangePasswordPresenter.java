/*
 * Changes the signed-in user's password through the token-login request and, on success, rebuilds
 * and stores the session. The response carries an encrypted user payload, which is decrypted with
 * the returned secret and given the new password. The result is then pushed into SdkManager and
 * UserStore, so later requests carry the new session. The UserInfoCallback is passed to
 * RxTransformers.withProgress and receives the updated user at the end.
 */
package com.pelmevo.gamesdk.presenter;

import android.content.Context;

import com.pelmevo.gamesdk.analytics.UserStore;
import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.bean.LoginBean;
import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.callback.UserInfoCallback;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.CryptoUtils;
import com.pelmevo.gamesdk.utils.JsonUtils;

import com.pelmevo.gamesdk.utils.rx.RetryWithDelay;
import com.pelmevo.gamesdk.utils.rx.RxTransformers;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordPresenter {
    private UserInfoCallback view;
    private Context context;

    public ChangePasswordPresenter(Context context, UserInfoCallback view) {
        this.context = context;
        this.view = view;
    }

    public void changePassword(String oldPassword, final String newPassword) {
        Map<String, String> params = new HashMap<>();
        // Both passwords are encrypted by CryptoUtils.encrypt before being sent, and type is set
        // to "mod" on the token-login request.
        params.put("oldpw", CryptoUtils.encrypt(oldPassword));
        params.put("newpw", CryptoUtils.encrypt(newPassword));
        params.put("type", "mod");
        AccountApi.getInstance()
                .loginByToken(params)
                .retryWhen(new RetryWithDelay(4L, 500L))
                .compose(new RxTransformers<BaseResponse<LoginBean>>().withProgress(view))
                .subscribe(new SafeSubscriber<BaseResponse<LoginBean>>() {
                    @Override
                    public void onValue(BaseResponse<LoginBean> response) {
                        if (response.isSuccess()) {
                            LoginBean result = response.getResult();
                            String decrypt = CryptoUtils.decrypt(result.getUser(), result.getSecrect());
                            User currentUser = JsonUtils.gson.fromJson(decrypt, User.class);
                            // The stored password is the encrypted new one, in the same form it
                            // was sent. The secret comes from the response, not from the decrypted
                            // user.
                            currentUser.setPasswd(CryptoUtils.encrypt(newPassword));
                            currentUser.setSecrect(result.getSecrect());
                            // HttpUtil reads secrect from this login bean and the token header
                            // from the current user, so requests after this point use the new
                            // session.
                            SdkManager.getInstance().setLoginBean(result);
                            SdkManager.getInstance().setCurrentUser(currentUser);
                            UserStore.getInstance().saveUser(currentUser);
                            ToastPresenter.showToast("修改密碼成功");
                            view.onUserInfo(currentUser);
                        } else {
                            // A non-success response only shows the server's message and leaves
                            // the stored session as it was.
                            ToastPresenter.showToast(response.getMessage());
                        }
                    }
                });
    }
}
