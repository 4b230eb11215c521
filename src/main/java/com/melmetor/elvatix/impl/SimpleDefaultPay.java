/*
 * Simulated payment flow driven by a SimpleWindow. pay checks the PayParams and collects the names
 * of missing fields in mStringBuilder; if any are missing, the window shows that list, otherwise
 * createOrderId posts the order to the pay URL, stores the returned orderid on the same PayParams
 * and shows the order id and amount. Window actions come back through listener: success calls
 * pay_notiy, which posts the orderid to the debug pay URL and reports 103 or -103, while cancel
 * reports 104 and fail reports -103. mStringBuilder and mPayParams are shared between pay and
 * listener, so listener expects pay to have run first.
 */
package com.melmetor.elvatix.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.interfaces.IPay;
import com.melmetor.elvatix.interfaces.JJYXHttpListener;
import com.melmetor.elvatix.net.JJYXHttpManage;
import com.melmetor.elvatix.utils.SDKTools;
import com.melmetor.elvatix.views.SimpleWindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SimpleDefaultPay implements IPay, SimpleWindow.ActionLisener {

    /**
     * Built once in the constructor and reused for every pay call; this class is registered as its
     * action listener.
     */
    SimpleWindow mSimpleWindow;
    /**
     * Holds the six-character header "缺少参数：\n" plus one line per missing field; its length is how
     * both pay and listener decide whether validation passed.
     */
    StringBuilder mStringBuilder;
    PayParams mPayParams;

    /**
     * Reads the activity from JJYXSDK at construction, so the SDK context must already be set
     * before this class is created.
     */
    public SimpleDefaultPay() {
        Activity activity = JJYXSDK.getInstance().getContext();
        mSimpleWindow = new SimpleWindow(activity);
        mSimpleWindow.setActionLisener(this);
        mStringBuilder = new StringBuilder();
    }

    @Override
    public boolean isSupportMethod(String str) {
        // Accepts any method name, including null, without looking at it.
        return true;
    }

    @Override
    public void pay(final PayParams data) {
        mPayParams = data;
        int buyNum = data.getBuyNum();
        int coinNum = data.getCoinNum();
        String extension = data.getExtension();
        String icon = data.getIcon();
        String cporderID = data.getCporderID();
        String payNotifyUrl = data.getPayNotifyUrl();
        long price = data.getPrice();
        String productDesc = data.getProductDesc();
        String productId = data.getProductId();
        String productName = data.getProductName();
        String roleId = data.getRoleId();
        String roleLevel = data.getRoleLevel();
        String roleName = data.getRoleName();
        String serverId = data.getServerId();
        String serverName = data.getServerName();
        long time = data.getTime();
        String userID = data.getUserID();
        // Clears the buffer left by the previous pay call so earlier missing names do not carry
        // over.
        mStringBuilder.setLength(0);
        mStringBuilder.append("缺少参数：\n");
        // Numeric fields count as missing when zero or negative; string fields when null or empty.
        if (buyNum <= 0) {
            mStringBuilder.append("buyNum").append("\n");
        }
        if (coinNum <= 0) {
            mStringBuilder.append("coinNum").append("\n");
        }
        if (TextUtils.isEmpty(extension)) {
            mStringBuilder.append("extension").append("\n");
        }
        if (TextUtils.isEmpty(roleLevel)) {
            mStringBuilder.append("roleLevel").append("\n");
        }
        if (TextUtils.isEmpty(roleName)) {
            mStringBuilder.append("roleName").append("\n");
        }
        if (TextUtils.isEmpty(icon)) {
            mStringBuilder.append("icon").append("\n");
        }
        // The check covers more fields than createOrderId sends, but every one of them must be
        // present before the order request is made.
        if (TextUtils.isEmpty(cporderID)) {
            mStringBuilder.append("cporderID").append("\n");
        }
        if (TextUtils.isEmpty(payNotifyUrl)) {
            mStringBuilder.append("payNotifyUrl").append("\n");
        }
        if (price <= 0) {
            mStringBuilder.append("price").append("\n");
        }
        if (TextUtils.isEmpty(productDesc)) {
            mStringBuilder.append("productDesc").append("\n");
        }
        if (TextUtils.isEmpty(productId)) {
            mStringBuilder.append("productId").append("\n");
        }
        if (TextUtils.isEmpty(productName)) {
            mStringBuilder.append("productName").append("\n");
        }
        if (TextUtils.isEmpty(roleId)) {
            mStringBuilder.append("roleId").append("\n");
        }
        if (TextUtils.isEmpty(serverId)) {
            mStringBuilder.append("serverId").append("\n");
        }
        if (time <= 0) {
            mStringBuilder.append("time").append("\n");
        }
        if (TextUtils.isEmpty(userID)) {
            mStringBuilder.append("userID").append("\n");
        }
        if (TextUtils.isEmpty(serverName)) {
            mStringBuilder.append("serverName").append("\n");
        }
        // The header is six characters, so any length above six means at least one name was added;
        // for example, a missing roleId gives 6 + 7 = 13 characters and the window shows the list
        // instead of creating an order.
        if (mStringBuilder.length() > 6) {
            mSimpleWindow.showPay("支付数据缺少   " + mStringBuilder.toString(), "");
            mSimpleWindow.show();
        } else {
            createOrderId(mPayParams);
        }
    }


    @Override
    public void listener(SimpleWindow.Action action) {
        switch (action) {
            case PAY_SUCCEED:
                // Only notifies after a valid pay call; the notify request sends the orderID that
                // createOrderId stored on mPayParams.
                if (mStringBuilder.length() <= 6) {
                    pay_notiy(mPayParams);
                }
                break;
            case PAY_CANCEL:
                // Cancel and fail are only reported when a cporderID exists, since the result
                // carries it.
                if (!TextUtils.isEmpty(mPayParams.getCporderID())) {
                    JJYXSDK.getInstance().onPayResult(new PayResult(104, mPayParams.getCporderID(), "融合返回支付取消"));
                }
                break;
            case PAY_FAIL:
                if (!TextUtils.isEmpty(mPayParams.getCporderID())) {
                    JJYXSDK.getInstance().onPayResult(new PayResult(-103, mPayParams.getCporderID(), "融合模拟支付错误 真实情况可能是其他的错误码"));
                }
                break;
            case GO_PAY:
                // Blocks moving on to the pay screen while the last validation still lists missing
                // fields.
                if (mStringBuilder.length() > 6) {
                    JJYXSDK.getInstance().tip("支付缺少参数");
                    return;
                }
                mSimpleWindow.showType(SimpleWindow.Type.PAY, "");
                mSimpleWindow.show();
                break;
        }
    }


    /**
     * Called with mPayParams from pay, so setting the order id on data also updates the object
     * that listener later hands to pay_notiy.
     */
    private void createOrderId(final PayParams data) {
        Map<String, String> params = new HashMap();
        String appID = JJYXSDK.getInstance().getAppID();
        Activity activity = JJYXSDK.getInstance().getContext();
        params.put("appid", appID);
        params.put("uid", data.getUserID());/**发起支付的UID*/
        params.put("cporder", data.getCporderID());
        params.put("sid", data.getServerId());
        // The price goes out as its decimal string, e.g. 600 becomes "600", and the window below
        // shows that same value labelled in 分.
        params.put("amount", String.valueOf(data.getPrice()));
        params.put("item_id", data.getProductId());
        params.put("role_id", data.getRoleId());
        params.put("item_name", data.getProductName());
        params.put("extra", data.getExtension());
        // The platform value is fixed at "0" for every request.
        params.put("plat", "0");
        params.put("devid", SDKTools.getAndroidId(activity));
        params.put("version", JJYXSDK.getInstance().getSDKVersionCode());
        String payURL = JJYXSDK.getInstance().getPayURL();
        JJYXHttpManage.getInstance().post(payURL, params, null, new JJYXHttpListener() {
            @Override
            public void succeed(String str) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // A non-zero code is passed on as the result code, with the server message
                    // after the "融合:" prefix, and no window is shown.
                    if (code != 0) {
                        JJYXSDK.getInstance().onPayResult(new PayResult(code, data.getCporderID(), "融合:" + msg));
                        return;
                    }
                    JSONObject json = jsonObject.getJSONObject("data");
                    // optString yields an empty string when orderid is absent, so a code-0 reply
                    // without it still reaches the window with a blank order id.
                    String orderid = json.optString("orderid");
                    data.setOrderID(orderid);
                    mSimpleWindow.showPay("", String.format("订单号：%s\n支付金额:%s分", data.getOrderID(), data.getPrice()));
                    mSimpleWindow.show();
                } catch (Exception e) {
                    JJYXSDK.getInstance().onPayResult(new PayResult(-103, data.getCporderID(), "融合 获取订单解析Json出错"));
                }
            }

            @Override
            public void fail(String str) {
                JJYXSDK.getInstance().onPayResult(new PayResult(-103, data.getCporderID(), "融合返回：" + str));
            }
        });
    }


    /**
     * Sends only the orderid; a code of 0 in the reply becomes result 103 with the server message,
     * and any other code, a parse error or a failed request becomes -103.
     */
    private void pay_notiy(final PayParams data) {
        Map<String, String> params = new HashMap();
        params.put("orderid", data.getOrderID());
        String debugPayURL = JJYXSDK.getInstance().getDebugPayURL();
        JJYXHttpManage.getInstance().post(debugPayURL, params, null, new JJYXHttpListener() {
            @Override
            public void succeed(String str) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        JJYXSDK.getInstance().onPayResult(new PayResult(103, data.getCporderID(), "融合:" + msg));
                    } else {
                        JJYXSDK.getInstance().onPayResult(new PayResult(-103, data.getCporderID(), "融合  msg==" + msg));
                    }
                } catch (Exception e) {
                    JJYXSDK.getInstance().onPayResult(new PayResult(-103, data.getCporderID(), "融合 获取订单解析Json出错"));
                }
            }

            @Override
            public void fail(String str) {
                JJYXSDK.getInstance().onPayResult(new PayResult(-103, data.getCporderID(), "融合返回：" + str));
            }
        });
    }

}
