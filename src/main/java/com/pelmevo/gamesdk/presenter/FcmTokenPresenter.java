package com.pelmevo.gamesdk.presenter;

import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.callback.PageCallback;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the user's real name and id number. The caller shows its loading state first; success
 * calls onPageLoaded, a refusal shows the server's message and ends the loading state.
 */
public class FcmTokenPresenter extends BasePresenter2 {
    private final PageCallback view;

    public FcmTokenPresenter(PageCallback view) {
        this.view = view;
    }

    public void reportFcmToken(String name, String idNumber) {
        AccountApi.getInstance().verifyIdentity(name, idNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeSubscriber<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            view.onPageLoaded();
                        } else {
                            view.onFinish();
                            ToastPresenter.showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void a_(Throwable e) {
                        super.a_(e);
                        view.onFinish();
                        ToastPresenter.showToast(e.getMessage());
                    }
                });
    }
}
