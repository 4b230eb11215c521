/*
 * Asks the server for payment details for an order, then finishes the payment in one of three
 * ways: a web page passed to the listener, a PayTask run on a worker thread, or immediate
 * completion. doPay is the entry point. Its HTTP callback stores the parsed response in signUrl
 * and the pay URL in payurl, and the branch methods read those fields afterwards, so they always
 * hold the latest response. The order id and final result code are written into the shared
 * JJYXPayResult, which is then passed to PayListener.payResultBack.
 */
package com.melmetor.elvatix.pay.activitys;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.melmetor.elvatix.interfaces.JJYXHttpListener;
import com.melmetor.elvatix.net.JJYXHttpManage;
import com.melmetor.elvatix.parseJson.JsonUtil;
import com.melmetor.elvatix.pay.beans.AliPayResult;
import com.melmetor.elvatix.pay.beans.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付模块仿MVP-Model层
 */

public class PayModel {
    /**
     * Must be an Activity whenever the PayTask path runs, because aliPay casts it both to create
     * PayTask and to post back to the UI thread.
     */
    private Context mContext;
    private PayListener mPayListener;
    /**
     * Set on each successful doPay response. webpay reads the callback URL from it, so webpay only
     * works after a response has arrived.
     */
    private SignUrl signUrl;
    private JJYXPayResult mPayResult;


    /**
     * Pay URL from the latest response. aliPay passes it to PayTask.pay and webpay passes it to
     * the listener.
     */
    private String payurl;

    public PayModel(Context context, PayListener payListener, JJYXPayResult payResult) {
        this.mContext = context;
        this.mPayResult = payResult;
        this.mPayListener = payListener;
    }

    /**
     * Posts four form fields to Urls.createPayUrl and returns at once; the outcome arrives later
     * in the listener. The order id goes into mPayResult before the request, so every later result
     * callback carries it.
     */
    public void doPay(String orderID, String amount, String extra, String payid) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("orderid", orderID);//订单号
        hashMap.put("cost", amount); // 金额
        hashMap.put("voucher", extra);//优惠券
        hashMap.put("payid", payid);//支付方式
        mPayResult.setOrderid(orderID);
        JJYXHttpManage.getInstance().post(Urls.createPayUrl, hashMap, null, new JJYXHttpListener() {
            @Override
            public void succeed(String json) {
                signUrl = JsonUtil.parseSignUrl(json);
                // Code 0 is the only success value; every other code dismisses the loading dialog
                // and shows a message instead.
                if (signUrl.code == 0) {
                    String payid = signUrl.getData().getPay().getPayid();
                    int iswap = signUrl.getData().getPay().getIswap();
                    payurl = signUrl.getData().getPay().getPayurl();
                    // 判断是否网页支付
                    if (iswap == 1) {
                        if (mPayListener != null) {
                            mPayListener.dismissLoadingDialog();
                        }
                        webpay();

                    } else {
                        // When iswap is not 1, only "ali" starts PayTask. Any other payid
                        // completes the order immediately without a further payment step.
                        if (payid.equals("ali")) {//阿里
                            if (mPayListener != null) {
                                mPayListener.dismissLoadingDialog();
                            }
                            aliPay();
                        } else {// 代金券等无需再跳转的支付
                            if (mPayListener != null) {
                                mPayListener.dismissLoadingDialog();
                            }
                            vocherPay();
                        }
                    }
                } else {
                    if (mPayListener != null) {
                        mPayListener.dismissLoadingDialog();
                    }
                    // Codes 1 through 10 show a generic message with the number (code 3 gives
                    // "系统错误(3)"). Negative codes and codes above 10 show the server's msg.
                    if (signUrl.code > 0 && signUrl.code <= 10) {
                        if (mPayListener != null) {
                            mPayListener.toast(String.format("系统错误(%s)", signUrl.code));
                        }
                    } else {
                        if (mPayListener != null) {
                            mPayListener.toast(signUrl.msg);

                        }
                    }

                }
            }

            @Override
            public void fail(String msg) {
                // With no listener, a network failure is dropped silently.
                if (mPayListener == null) {
                    return;
                }
                mPayListener.dismissLoadingDialog();
                mPayListener.toast(msg);
            }
        });
    }

    /**
     * 订单完成回调
     */
    private void completeResultBack() {
        // The code is stored before the listener check, so mPayResult records the outcome even
        // when no listener is set.
        mPayResult.setResultCode(103);
        if (mPayListener == null) {
            return;
        }
        mPayListener.payResultBack(mPayResult, "订单完成");

    }

    /**
     * 订单取消回调
     */
    private void cancelResultBack() {
        // Result code 104 is used for every non-success outcome of the PayTask path, not only for
        // an explicit cancel.
        mPayResult.setResultCode(104);
        if (mPayListener == null) {
            return;
        }
        mPayListener.payResultBack(mPayResult, "订单取消");

    }

    /**
     * 代金券支付
     */
    private void vocherPay() {
        // No further request is made; the order is reported as complete at once.
        completeResultBack();

    }

    /**
     * 阿里支付
     */
    private void aliPay() {
        // PayTask.pay blocks, so it runs off the main thread. The result string lives in a field
        // of the anonymous Thread so the UI-thread Runnable can read it.
        Thread thread = new Thread() {
            String result = null;

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) mContext);
                // Blocks this worker thread until the payment UI returns. The Runnable below is
                // posted to the UI thread, so listener callbacks run there.
                result = alipay.pay(payurl, true);// 同步调用支付接口
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // AliPayResult parses the raw result string; only its resultStatus is used
                        // to choose between complete and cancel.
                        AliPayResult payResult = new AliPayResult(result);
                        String resultStatus = payResult.getResultStatus();
                        // 只有9000视为支付成功，其余一律按取消处理
                        if ("9000".equals(resultStatus)) {
                            //支付宝支付成功
                            completeResultBack();
                        } else {//支付失败
                            cancelResultBack();
                        }
                    }
                });
            }
        };
        thread.start();

    }

    /**
     * 网页支付
     */
    private void webpay() {

        // The callback URL comes from the same response as payurl, and both are passed to wap so
        // the listener can run the web payment page.
        String callbackurl = signUrl.getData().getPay().getCallbackurl();
        mPayListener.wap(payurl, callbackurl);
    }
}
