/*
 * Sends a request to cancel the account while a loading dialog is shown. The callback gets
 * Boolean.TRUE once the server accepts. A refusal only shows the server's message as a toast and
 * never calls the callback.
 */
package com.pelmevo.gamesdk.presenter;

import android.app.Activity;

import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.bean.PublicBean;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.rx.RxTransformers;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

import java.util.HashMap;

/**
 * Asks the server to cancel (delete) the account; the callback gets true once it has.
 */
public class CancelAccountPresenter extends BasePresenter {

    /**
     * params are sent as given, and the callback is a raw PublicBean that gets a Boolean value.
     */
    public void cancelAccount(Activity activity, HashMap<String, String> params, final PublicBean callback) {
        AccountApi.getInstance().cancelAccount(params)
                .compose(new RxTransformers<BaseResponse<Object>>().withLoadingDialog(activity, "正在提交..."))
                .subscribe(new SafeSubscriber<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // The caller must do any local logout itself, because this method leaves
                        // the session alone.
                        if (response.isSuccess()) {
                            callback.onCallback(Boolean.TRUE);
                        } else {
                            // A transport failure is left to SafeSubscriber, so in that case too
                            // the callback is never called.
                            ToastPresenter.showToast(response.getMessage());
                        }
                    }
                });
    }
}
