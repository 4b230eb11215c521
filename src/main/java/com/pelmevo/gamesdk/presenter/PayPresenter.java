/*
 * Creates payment orders, routes the server's pay instructions to an OrderCallback and checks an
 * order's status afterwards. createPayment sends the order parameters and passes the resulting
 * SignUrl, with its callback URL decrypted, to the caller's PublicBean. handlePayUrl reads a
 * SignUrl and either passes the URLs to the callback or reports the payment complete.
 * queryOrderStatus asks the server about an order and reports cancel, complete or error through
 * the same callback. The constructor's activity drives the progress dialogs of both requests, and
 * payUrl keeps the last decrypted URL between handlePayUrl calls.
 */
package com.pelmevo.gamesdk.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.bean.Order;
import com.pelmevo.gamesdk.bean.OrderStatusQueryBean;
import com.pelmevo.gamesdk.bean.PublicBean;
import com.pelmevo.gamesdk.bean.SignUrl;
import com.pelmevo.gamesdk.constants.StorageKeys;
import com.pelmevo.gamesdk.callback.OrderCallback;
import com.pelmevo.gamesdk.ui.account.floating.FloatHintView;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.CryptoUtils;
import com.pelmevo.gamesdk.utils.rx.RetryWithDelay;
import com.pelmevo.gamesdk.utils.rx.RxTransformers;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class PayPresenter extends BasePresenter {

    private OrderCallback callback;
    /**
     * Used for the progress dialogs and for the isFinishing check; the floating hints use
     * SdkManager's activity instead.
     */
    private Activity activity;
    /**
     * The order handlePayUrl reports; queryOrderStatus reports its own order parameter instead.
     */
    private Order order;
    /**
     * Kept between handlePayUrl calls; null until a non-empty payurl has been decrypted.
     */
    private String payUrl;

    public PayPresenter(Activity activity, Order order, OrderCallback paymentListener) {
        this.activity = activity;
        this.order = order;
        this.callback = paymentListener;
    }

    /**
     * The request is keyed by order.getOrderid(). Status 2 (unpaid) reports the payment as
     * cancelled; any other status reports it as complete.
     */
    public void queryOrderStatus(final Order order, final String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderid", order.getOrderid());
        AccountApi.getInstance().queryOrderStatus(params).retryWhen(new RetryWithDelay(2, 200))
                .compose(new RxTransformers().withProgress(activity, "訂單查詢中..."))
                .subscribe(new SafeSubscriber() {
                    public void handleResponse(BaseResponse<OrderStatusQueryBean> response) {
                        if (response.isSuccess()) {
                            OrderStatusQueryBean statusQueryBean = response.getResult();
                            Bundle bundle = new Bundle();
                            bundle.putString(StorageKeys.ORDER_ID_KEY, orderId);
                            if (statusQueryBean.getStatus() == 2) {
                                callback.onPayCancel(order);
                            } else {
                                callback.onPayComplete(order);
                            }
                        }

                        // The server's message is shown for every response, successful or not; an
                        // unsuccessful response calls no callback method.
                        new FloatHintView(SdkManager.getInstance().getActivity()).showMessage(response.getMessage());
                    }

                    @Override
                    public void onValue(Object o) {
                        handleResponse((BaseResponse) o);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A stream error passes the throwable's message to onOrderError and shows
                        // a fixed hint.
                        callback.onOrderError(e.getMessage());
                        new FloatHintView(SdkManager.getInstance().getActivity()).showMessage("查詢失敗 請返回遊戲查看!");
                    }
                });
    }

    /**
     * The decoded URL is kept in payUrl. An empty payurl leaves the previous value in place. With
     * iswap 1, the URL and the callback URL go to the callback. Otherwise payid, which must be
     * non-null, selects the branch: "voucher" and "plat_bi" report the payment complete, and "ali" does
     * nothing.
     */
    public void handlePayUrl(SignUrl signUrl) {
        SignUrl.Pay pay = signUrl.getPay();
        String payid = pay.getPayid();
        int iswap = pay.getIswap();
        String payurlStr = pay.getPayurl();
        if (!TextUtils.isEmpty(payurlStr)) {

            // Uses the one-argument CryptoUtils.decrypt, unlike the login responses, which pass a
            // secret.
            payUrl = CryptoUtils.decrypt(payurlStr);
        }

        // Example: iswap 1 with an empty payurl on the first call passes null as the URL, since
        // payUrl has never been set.
        if (iswap == 1) {
            String callbackurl = signUrl.getPay().getCallbackurl();
            callback.onOrderResult(payUrl,callbackurl);

        } else {
            // A payid other than the three named leaves the callback uncalled.
            if (payid.equals("voucher")) {
                callback.onPayComplete(order);
                new FloatHintView(SdkManager.getInstance().getActivity())
                        .showMessage("支付完成");
            } else if (payid.equals("ali")) {

            } else if (payid.equals("plat_bi")) {
                callback.onPayComplete(order);
                new FloatHintView(SdkManager.getInstance().getActivity())
                        .showMessage("支付完成");
            }
        }
    }


    /**
     * 创建订单
     */
    public void createPayment(Map<String, String> params, final PublicBean<SignUrl> signUrlPublicBean) {
        // isFinishing() is checked when each response arrives. A finishing activity takes the
        // Observable.empty() branch instead of Observable.just(signUrlResponse).
        AccountApi.getInstance().createOrder(params)
                .compose(new RxTransformers().withProgress(activity, "生成支付..."))
                .flatMap(new Function<BaseResponse<SignUrl>, ObservableSource<BaseResponse<SignUrl>>>() {
                    @Override
                    public ObservableSource<BaseResponse<SignUrl>> apply(BaseResponse<SignUrl> signUrlResponse) {
                        if (activity.isFinishing()) {
                            return Observable.empty();
                        } else {
                            return Observable.just(signUrlResponse);
                        }
                    }
                })
                .subscribe(new SafeSubscriber() {
                    // No retryWhen wraps createOrder, unlike queryOrderStatus, so a failed request
                    // is not repeated.
                    public void handleResponse(BaseResponse<SignUrl> signUrlBaseResponse) {
                        if (signUrlBaseResponse.isSuccess()) {
                            SignUrl signUrl = signUrlBaseResponse.getResult();
                            SignUrl.Pay pay = signUrl.getPay();
                            // Only a non-empty callback URL is decrypted, in place on the Pay
                            // object, so the SignUrl handed to the PublicBean carries the
                            // decrypted value.
                            if (!TextUtils.isEmpty(pay.getCallbackurl())) {
                                pay.setCallbackurl(CryptoUtils.decrypt(pay.getCallbackurl()));
                            }
                            signUrlPublicBean.onCallback(signUrlBaseResponse.getResult());
                        } else {
                            // An unsuccessful response shows a toast, and the PublicBean is not
                            // called.
                            ToastPresenter.showToast(signUrlBaseResponse.getMessage());
                        }
                    }

                    @Override
                    public void onValue(Object o) {
                        handleResponse((BaseResponse) o);
                    }
                });
    }
}
