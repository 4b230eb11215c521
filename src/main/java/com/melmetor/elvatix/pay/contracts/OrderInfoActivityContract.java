/*
 * Declares the presenter and view for the order screen, with each side's type bound to the other
 * through BasePresenter and BaseView. The presenter starts order creation, URL creation and the
 * per-method payments, each keyed by order id. The view supplies callback URLs and a WebView, and
 * receives outcomes through orderQuery, payCancel, payComplete and respCreatUrl.
 */
package com.melmetor.elvatix.pay.contracts;

import android.webkit.WebView;

import com.melmetor.elvatix.pay.beans.CreatUrlBean;
import com.melmetor.elvatix.pay.mvp.BasePresenter;
import com.melmetor.elvatix.pay.mvp.BaseView;

import java.util.Map;

public interface OrderInfoActivityContract {

    interface Persenter extends BasePresenter<View> {

        void ali(String orderid);

        void creatOrderid(Map<String, String> params);

        /**
         * The response comes back through View.respCreatUrl, with either a bean or an error
         * message.
         */
        void creatUrl(Map<String, String> params);

        //网银支付
        void fhbbankPay(String orderid);

        //支付宝支付
        void hftAliPay(String orderid);

        // 网页支付
        void webpay(String orderid);

    }

    interface View extends BaseView<Persenter> {

        /**
         * 获取回调url
         */
        String[] GetCallbackurl();

        /***
         * 获取webview
         */
        WebView getWebView();

        /**
         * 订单查询
         */
        void orderQuery();

        /**
         * 支付取消
         */
        void payCancel();

        /**
         * 订单完成
         */
        void payComplete();

        /**
         * 返回URL给V层进行支付操作
         *
         * @param orderUrl 请求接口对应的bean
         * @param errMsg   错误信息
         */
        void respCreatUrl(CreatUrlBean orderUrl, String errMsg);

    }

}
