/*
 * Binds a phone number to the logged-in account using the SMS code sent to it. A successful bind
 * returns a fresh login answer. Its token and secret replace the ones on SdkManager's current
 * user, the answer becomes the stored login bean, and the user is saved to UserStore. Then the
 * view is told. It must be called while a user is logged in, because it reads the current user
 * without a null check.
 */
package com.pelmevo.gamesdk.presenter;

import android.app.Activity;

import com.pelmevo.gamesdk.analytics.UserStore;
import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.bean.LoginBean;
import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.callback.UpdateCallback;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.CryptoUtils;
import com.pelmevo.gamesdk.utils.JsonUtils;
import com.pelmevo.gamesdk.utils.rx.RetryWithDelay;
import com.pelmevo.gamesdk.utils.rx.RxTransformers;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

/**
 * Binds a phone number to the logged-in account with the SMS code sent to it.
 */
public class AccountBindPresenter extends BasePresenter {
    private final UpdateCallback view;

    public AccountBindPresenter(UpdateCallback view) {
        this.view = view;
    }

    /**
     * phone and code are sent as given. Any format checks are left to the server.
     */
    public void bindPhone(Activity activity, String phone, String code) {
        // RetryWithDelay(2, 500) retries a failed request, and a loading dialog shows while it
        // runs.
        AccountApi.getInstance().bindPhone(phone, code)
                .retryWhen(new RetryWithDelay(2, 500))
                .compose(new RxTransformers<BaseResponse<LoginBean>>().withLoadingDialog(activity, "正在綁定..."))
                .subscribe(new SafeSubscriber<BaseResponse<LoginBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<LoginBean> response) {
                        // The server's message is shown whether the bind worked or not, so a
                        // refusal still gets feedback.
                        ToastPresenter.showToast(response.getMessage());
                        if (response.isSuccess()) {
                            // The answer is the account's new session; later requests carry it.
                            LoginBean loginBean = response.getResult();
                            // The user block is decrypted with the secret from the same answer.
                            // Only its token is taken, and the rest of the current user stays as
                            // it was.
                            User user = JsonUtils.gson.fromJson(CryptoUtils.decrypt(loginBean.getUser(), loginBean.getSecrect()), User.class);
                            SdkManager.getInstance().getCurrentUser().setToken(user.getToken());
                            // The secret must change along with the token, because the two come as
                            // a pair from the same answer.
                            SdkManager.getInstance().getCurrentUser().setSecrect(loginBean.getSecrect());
                            SdkManager.getInstance().setLoginBean(loginBean);
                            UserStore.getInstance().saveUser(SdkManager.getInstance().getCurrentUser()); // the next quick login uses its token
                            // Only success reaches the view. After a refusal the view hears
                            // nothing beyond the toast.
                            view.onUpdated();
                        }
                    }
                });
    }
}
