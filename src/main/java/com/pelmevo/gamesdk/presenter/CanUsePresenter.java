/*
 * Loads the user's vouchers of one kind, given by the tab index, one page per call. The presenter
 * keeps the page number between calls. The first page resets it, and each successful answer moves
 * it on. Requests run on the io scheduler and their answers come back on the main thread. There,
 * successful pages go to the view and refusals show as a toast.
 */
package com.pelmevo.gamesdk.presenter;

import android.content.Context;

import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.bean.CanuseCommonBean;
import com.pelmevo.gamesdk.callback.CanUseCallback;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.rx.RetryWithDelay;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the user's vouchers of one kind (the tab index), page by page.
 */
public class CanUsePresenter extends BasePresenter {
    /**
     * Kept but not read by the shown code.
     */
    private final Context context;
    private final CanUseCallback view;
    /**
     * The next page to request. It starts at 1 and is shared by every call on this presenter,
     * whatever its index.
     */
    private int page = 1;

    public CanUsePresenter(Context context, CanUseCallback view) {
        this.context = context;
        this.view = view;
    }

    /** firstPage restarts from page 1; the page advances after each successful load. */
    public void loadCanUse(int index, boolean firstPage) {
        // Passing true, as on a tab switch or refresh, starts again from page 1.
        if (firstPage) {
            page = 1;
        }
        AccountApi.getInstance().getVouchers(index, page)
                .retryWhen(new RetryWithDelay(2, 500))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeSubscriber<BaseResponse<CanuseCommonBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CanuseCommonBean> response) {
                        if (response.isSuccess()) {
                            // Moves on only after success. For example, page 1 loads and page
                            // becomes 2. If page 2 then fails, page stays 2, so the next call asks
                            // for page 2 again.
                            page++;
                            view.onCanUse(response.getResult());
                        } else {
                            // A refusal leaves the view without a callback, so any loading state
                            // it shows is not ended here.
                            ToastPresenter.showToast(response.getMessage());
                        }
                    }
                });
    }
}
