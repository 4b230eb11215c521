/*
 * A lazily created singleton that sends a payment either to a channel payment plugin or to the
 * SDK's own mixed payment screen. init must run first: until then the plugin is null, pay does
 * nothing and isSupport returns false. pay reads is_mixpay from JJYXSDK. "0" means channel
 * payment, where the default plugin pays directly and any other plugin first gets a server order
 * through createOrderId. Any other value posts to Urls.createOrder and opens PayActivity with the
 * returned Order. Failures go to JJYXSDK.onPayResult or JJYXSDK.tip, depending on the path.
 */
package com.melmetor.elvatix.plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.PluginFactory;
import com.melmetor.elvatix.bean.Order;
import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.impl.SimpleDefaultPay;
import com.melmetor.elvatix.interfaces.IPay;
import com.melmetor.elvatix.interfaces.JJYXHttpListener;
import com.melmetor.elvatix.net.JJYXHttpManage;
import com.melmetor.elvatix.parseJson.JsonUtil;
import com.melmetor.elvatix.pay.activitys.PayActivity;
import com.melmetor.elvatix.pay.beans.Urls;
import com.melmetor.elvatix.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JJYXPay {

    /**
     * Set by init from PluginFactory, falling back to SimpleDefaultPay, so it is non-null after
     * init.
     */
    private IPay payPlugin;
    private static JJYXPay instance = null;

    private JJYXPay() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static JJYXPay getInstance() {
        if (instance == null) {
            instance = new JJYXPay();
        }

        return instance;
    }

    /**
     * 获取支付插件的实现类，没有则使用默认实现
     */
    public void init() {
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
        // With no configured plugin, SimpleDefaultPay is used, so later calls reach a real
        // implementation.
        if (payPlugin == null) {
            payPlugin = new SimpleDefaultPay();
        }


    }

    /**
     * 判断是否支持某种接口的实现
     *
     * @param methodName 方法名
     */

    public boolean isSupport(String methodName) {
        if (payPlugin == null) {
            return false;
        }
        return payPlugin.isSupportMethod(methodName);

    }

    /**
     * 支付接口
     */
    public void pay(final PayParams data) {
        if (payPlugin == null) {
            return;
        }
       // The SDK user id is written into data before routing, so the plugin and the server order
       // both see it.
       data.setSdkUserID(JJYXSDK.getInstance().getSDKUserID());
        String isMixpay = JJYXSDK.getInstance().getIs_mixpay();
        // Only the exact string "0" selects channel payment. Null, "1" or any other value goes to
        // mixed payment.
        if ("0".equals(isMixpay)) {// 渠道支付
            // The default plugin pays without a server order; any other channel plugin needs an
            // order id from createOrderId first.
            if (payPlugin != null && payPlugin instanceof SimpleDefaultPay) {
                payPlugin.pay(data);
            } else {
                createOrderId(data);
            }

        } else {
            /**
             * 2.使用融合支付
             */

            Map<String, String> params = new HashMap<>();
            String appID = JJYXSDK.getInstance().getAppID();
            UToken uToken = JJYXSDK.getInstance().getUToken();
            final Activity activity = JJYXSDK.getInstance().getContext();
            // Requires both a token and a user id. If either is missing, it reports result -2 with
            // the game order id and sends no request.
            if (uToken == null || TextUtils.isEmpty(uToken.getToken()) || TextUtils.isEmpty(uToken.getUserID())) {
                //未登陆成功
                JJYXSDK.getInstance().onPayResult(new PayResult(-2, data.getCporderID(), "融合:未登录成功"));
                return;
            }

            // Sends thirteen form fields. amount is the price turned into text with
            // String.valueOf, plat is always "0", and devid is the Android id for the SDK's
            // activity.
            params.put("appid", appID);
            params.put("uid", data.getUserID());// uid 获取当前用户的uid
            params.put("token", uToken.getToken());//获取当前用户的token
            params.put("cporder", data.getCporderID());  // 游戏订单号
            params.put("sid", data.getServerId()); // 区服id
            params.put("amount", String.valueOf(data.getPrice()));// 支付金额
            params.put("item_id", data.getProductId());//商品id
            params.put("item_name", data.getProductName());// 商品名字
            params.put("extra", data.getExtension());// 额外增加 参数
            params.put("role_id", data.getRoleId());// 游戏角色id
            params.put("plat", "0");// 平台
            params.put("devid", SDKTools.getAndroidId(activity));// 设备的id
            params.put("version", JJYXSDK.getInstance().getSDKVersionCode());// 版本

            JJYXHttpManage.getInstance().post(Urls.createOrder, params, null, new JJYXHttpListener() {
                @Override
                public void succeed(String json) {
                    Order order = JsonUtil.parseOrder(json);
                    // On code 0, the game order id is copied into the returned order data before
                    // PayActivity is started with it under the extra key "date".
                    if (order.code == 0) {
                        order.getData().setCporder(data.getCporderID());
                        Intent intent = new Intent(JJYXSDK.getInstance().getContext(), PayActivity.class);
                        intent.putExtra("date", order);
                        JJYXSDK.getInstance().getContext().startActivity(intent);
                    } else {
                        // Codes 1 to 10 give "系统错误(n)". Other non-zero codes show msg followed by
                        // the code, so msg "x" with code 20 gives "x(20)".
                        if (order.code > 0 && order.code <= 10) {
                            JJYXSDK.getInstance().tip(String.format("系统错误(%s)", order.code));
                        } else {
                            JJYXSDK.getInstance().tip(String.format("%s(%s)", order.msg, order.code));
                        }
                    }
                }

                @Override
                public void fail(String msg) {
                    // On this path a network failure is only shown as a tip; no pay result is
                    // sent.
                    JJYXSDK.getInstance().tip(msg);
                }
            });

        }
    }

    /**
     * 渠道支付的前提条件 创建订单
     */
    private void createOrderId(final PayParams data) {
        // Builds the same fields as the mixed path, but posts them to the SDK's pay URL instead of
        // Urls.createOrder.
        Map<String, String> params = new HashMap<String, String>();
        String appID = JJYXSDK.getInstance().getAppID();
        UToken uToken = JJYXSDK.getInstance().getUToken();
        final Activity context = JJYXSDK.getInstance().getContext();
        //未登陆成功
        if (uToken == null || TextUtils.isEmpty(uToken.getToken()) || TextUtils.isEmpty(uToken.getUserID())) {
            JJYXSDK.getInstance().onPayResult(new PayResult(-2, data.getCporderID(), "融合:未登录成功"));
            return;
        }
        params.put("appid", appID);
        params.put("uid", data.getUserID());// uid 获取当前用户的uid
        params.put("token", uToken.getToken());//获取当前用户的token
        params.put("cporder", data.getCporderID());  // 游戏订单号
        params.put("sid", data.getServerId()); // 区服id
        params.put("amount", String.valueOf(data.getPrice()));// 支付金额
        params.put("item_id", data.getProductId());//商品id
        params.put("item_name", data.getProductName());// 商品名字
        params.put("extra", data.getExtension());// 额外增加 参数
        params.put("role_id", data.getRoleId());// 游戏角色id
        params.put("plat", "0");// 平台
        params.put("devid", SDKTools.getAndroidId(context));// 设备的id
        params.put("version", JJYXSDK.getInstance().getSDKVersionCode());// 版本
        String payURL = JJYXSDK.getInstance().getPayURL();
        JJYXHttpManage.getInstance().post(payURL, params, null, new JJYXHttpListener() {
            @Override
            public void succeed(String json) {
                // getInt and getString throw when code or msg is missing. The catch turns any
                // exception, including one from addPayParams or payPlugin.pay, into result -103.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // A non-zero server code becomes the pay result code itself, with the server
                    // msg prefixed by "融合:".
                    if (code != 0) {
                        JJYXSDK.getInstance().onPayResult(new PayResult(code, data.getCporderID(), "融合:" + msg));
                        return;
                    }
                    JSONObject orderData = jsonObject.getJSONObject("data");
                    // optString returns an empty string for a missing key, so a missing orderid or
                    // extend does not throw, and the plugin receives an empty value.
                    String orderid = orderData.optString("orderid");
                    String extend = orderData.optString("extend");
                    data.setOrderID(orderid);
                    data.setExtend(extend);
                    // data is registered with JJYXSDK, now carrying the server order id and
                    // extend, before the plugin starts paying.
                    JJYXSDK.getInstance().addPayParams(data);
                    payPlugin.pay(data);
                } catch (Exception e) {
                    JJYXSDK.getInstance().onPayResult(new PayResult(-103, data.getCporderID(), "融合 获取订单解析Json出错"));

                }
            }

            @Override
            public void fail(String msg) {
                // A network failure uses the same -103 code as a parse error, with the listener's
                // message appended.
                JJYXSDK.getInstance().onPayResult(new PayResult(-103, data.getCporderID(), "融合返回：" + msg));
            }
        });
    }


}
