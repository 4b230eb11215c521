/*
 * Loads the user's payment records one page at a time for a from and to range and passes each page
 * to a PayRecordCallback. The page counter starts at 1, goes back to 1 when forceRefresh is true,
 * and rises only after a successful response. Example: a new presenter called twice without
 * refresh asks for page 1, then page 2.
 */
package com.pelmevo.gamesdk.presenter;

import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.bean.PayRecord;
import com.pelmevo.gamesdk.callback.PayRecordCallback;
import com.pelmevo.gamesdk.utils.rx.RetryWithDelay;
import com.pelmevo.gamesdk.utils.rx.RxTransformers;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

public class PayRecordPresenter {
    private PayRecordCallback view;
    /**
     * Page to ask for next; an unsuccessful response leaves it unchanged, so the next call asks
     * for the same page again.
     */
    private int page = 1;
    public PayRecordPresenter(PayRecordCallback view) {
        this.view = view;
    }

    public void loadPayRecords(boolean forceRefresh, String from, String to) {
        if (forceRefresh) {
            page = 1;
        }
        AccountApi.getInstance().getPayRecords(page, from, to)
                .retryWhen(new RetryWithDelay(2, 500))
                .compose(new RxTransformers().withLoadingDialog(view))
                .subscribe(new SafeSubscriber() {
                    public void handleResponse(BaseResponse<PayRecord> response) {
                        if (response.isSuccess()) {
                            // Incremented before the view is told, so a later call without refresh
                            // continues from the next page.
                            page++;
                            PayRecord payRecord = response.getResult();
                            view.onPayRecord(payRecord);
                        }
                    }

                    @Override
                    public void onValue(Object o) {
                        handleResponse((BaseResponse) o);
                    }
                });
    }
}
