package com.pelmevo.gamesdk.presenter;

import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.callback.PageCallback;
import com.pelmevo.gamesdk.open.interfaces.OnSynchroniGameDataListener;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;

/**
 * Sends the user's real name and id number. The caller shows its loading state first; success
 * calls onPageLoaded, a refusal shows the server's message and ends the loading state.
 */
public class IdentityPresenter extends BasePresenter {
    private final PageCallback view;

    public IdentityPresenter(PageCallback view) {
        this.view = view;
    }

    public void verifyIdentity(String name, String idNumber) {
        SdkManager.getInstance().send(AccountApi.getInstance().verifyIdentity(name, idNumber), new OnSynchroniGameDataListener() {
            @Override
            public void success() {
                view.onPageLoaded();
            }

            @Override
            public void fail(int code, String message) {
                view.onFinish();
                ToastPresenter.showToast(message);
            }
        });
    }
}
