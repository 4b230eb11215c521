/*
 * Shows an order received through the starting intent and lets the user pick one of up to three
 * payment channels. It then passes the chosen pay id to PayModel, which reports back through the
 * inner MyPayListener. For web channels the listener loads a pay URL into the embedded WebView.
 * The WebViewClient checks each navigation: it hands app links to other apps, and once a URL
 * matches a callback address it calls payBack. payBack asks the server for the order status,
 * reports a PayResult to JJYXSDK and closes the screen. payType, mOrder, mCallbackurl and
 * receivedErrorView are shared between click handling, the listener and the WebView client.
 */
package com.melmetor.elvatix.pay.activitys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.Order;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.interfaces.JJYXHttpListener;
import com.melmetor.elvatix.net.JJYXHttpManage;
import com.melmetor.elvatix.pay.beans.Urls;
import com.melmetor.elvatix.utils.Logs;
import com.melmetor.elvatix.utils.ResourceHelper;
import com.melmetor.elvatix.views.LoadingProgressDialog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the channel rows, the close and pay buttons, and the error
 * overlay created later.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    private MyPayListener mMyPayListener;
    PayModel payModel;
    Order mOrder;
    private LoadingProgressDialog mLoadingProgressDialog;//进度条
    private TextView mTverror;
    private View mSucessView;
    RelativeLayout mRlguanbi, mRlpay;
    TextView mTvordernum, mTvordername, mTvorderamount, mTvyes_no, mTotalamount;
    RelativeLayout mRlzhifubao, mRlyinlian, mRlweixin;
    ImageView mIvzhifubao, mIvyinlian, mIvweixin;
    ImageView mBtColse;
    /**
     * Pay id of the selected channel, sent to doPay. showData sets the default and onClick changes
     * it; it stays null when no channel is enabled.
     */
    String payType;
    private WebView mWebview;
    private double mAmount;
    private String mVochid;
    public static boolean mMiniProgramPay = false;
    public static boolean isHfbAilPay = false;
    private boolean isLand = false;
    private String[] mCallbackurl;//封装回调地址参数
    private View mDivider1;
    private View mDivider2;
    private TextView receivedErrorView;
    private boolean webLoadError;

    private TextView tv_pay_pay_platform_seletor_hint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate but before setContentView, so the layout inflates with this
        // theme.
        setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);

        // Layouts, ids, styles and colours are all looked up by name through ResourceHelper.
        setContentView(ResourceHelper.layout(this, "merge_pay_port_layout"));
        initView();
        initOnclick();

        Intent intent = getIntent();
        // If the "date" extra is missing, showData returns at once and mOrder stays null, so the
        // pay row does nothing and the layout keeps its defaults.
        Order order = (Order) intent.getSerializableExtra("date");
        showData(order);
    }

    //初始化控件
    public void initView() {
        mRlguanbi = (RelativeLayout) findViewById(ResourceHelper.id(this, "rl_guanbi_trl"));
        mTvordernum = (TextView) findViewById(ResourceHelper.id(this, "tv_order_num_trl"));
        mTvordername = (TextView) findViewById(ResourceHelper.id(this, "tv_order_name_trl"));
        mTvorderamount = (TextView) findViewById(ResourceHelper.id(this, "tv_order_amount_trl"));
        mBtColse = (ImageButton) findViewById(ResourceHelper.id(this, "bt_colse_trl"));
        mTvyes_no = (TextView) findViewById(ResourceHelper.id(this, "tv_yes_no_trl"));
        mRlzhifubao = (RelativeLayout) findViewById(ResourceHelper.id(this, "rl_zhifubao_trl"));
        mIvzhifubao = (ImageView) findViewById(ResourceHelper.id(this, "iv_zhifubao_trl"));
        mRlyinlian = (RelativeLayout) findViewById(ResourceHelper.id(this, "rl_yinlian_trl"));
        mIvyinlian = (ImageView) findViewById(ResourceHelper.id(this, "iv_yinlian_trl"));
        mRlweixin = (RelativeLayout) findViewById(ResourceHelper.id(this, "rl_weixin_trl"));
        mIvweixin = (ImageView) findViewById(ResourceHelper.id(this, "iv_weixin_trl"));
        mTotalamount = (TextView) findViewById(ResourceHelper.id(this, "tv_total_amount_trl"));
        mRlpay = (RelativeLayout) findViewById(ResourceHelper.id(this, "rl_pay_trl"));
        mDivider1 = findViewById(ResourceHelper.id(this, "view_devide1"));
        mDivider2 = findViewById(ResourceHelper.id(this, "view_devide2"));
        tv_pay_pay_platform_seletor_hint = (TextView) findViewById(ResourceHelper.id(this, "tv_pay_pay_platform_seletor_hint"));
        mWebview = (WebView) findViewById(ResourceHelper.id(this, "web_webview_trl"));
        mLoadingProgressDialog = new LoadingProgressDialog(this);
        mWebview.setBackgroundColor(Color.TRANSPARENT);
        mSucessView = findViewById(ResourceHelper.id(this, "rl_sucess_trl"));

        mMyPayListener = new MyPayListener();
        // PayModel receives mMyPayListener, so its results arrive in the inner class below.
        payModel = new PayModel(this, mMyPayListener, new JJYXPayResult());
    }

    private void initOnclick() {
        mRlzhifubao.setOnClickListener(this);
        mRlyinlian.setOnClickListener(this);
        mRlweixin.setOnClickListener(this);
        mRlguanbi.setOnClickListener(this);
        mRlpay.setOnClickListener(this);
        mBtColse.setOnClickListener(this);
    }

    //显示数据
    private void showData(Order order) {
        if (order == null) {
            return;
        }
        mOrder = order;
        mTvordernum.setText(mOrder.getData().getOrderid());
        mTvordername.setText(mOrder.getData().getItem_name());
        // The amount is in hundredths and a double, so this is never integer division. For
        // example, 1999 shows as "￥19.99" and 5 shows as "￥0.05".
        double d = mOrder.getData().getAmount() / 100;
        DecimalFormat df = new DecimalFormat("0.00");
        String money = df.format(d);
        mTvorderamount.setText("￥" + money);
        mTotalamount.setText("￥" + money);

        // Enabled flags are strings: "0" hides a channel row and the divider under it. The divider
        // under a visible row is shown only when a later channel is enabled "1"; otherwise it
        // keeps its layout default.
        if (mOrder.getData().getPaylist().getAli().getEnabled().equals("0")) {
            mRlzhifubao.setVisibility(View.GONE);
            mDivider1.setVisibility(View.GONE);
        } else {
            mRlzhifubao.setVisibility(View.VISIBLE);
            if (mOrder.getData().getPaylist().getBank().getEnabled().equals("1") || mOrder.getData().getPaylist().getWx().getEnabled().equals("1")) {
                mDivider1.setVisibility(View.VISIBLE);
            }
        }
        if (mOrder.getData().getPaylist().getBank().getEnabled().equals("0")) {
            mRlyinlian.setVisibility(View.GONE);
            mDivider2.setVisibility(View.GONE);
        } else {
            mRlyinlian.setVisibility(View.VISIBLE);
            {
                if (mOrder.getData().getPaylist().getWx().getEnabled().equals("1")) {
                    mDivider2.setVisibility(View.VISIBLE);
                }
            }

        }
        if (mOrder.getData().getPaylist().getWx().getEnabled().equals("0")) {
            mRlweixin.setVisibility(View.GONE);
        } else {
            mRlweixin.setVisibility(View.VISIBLE);
        }
        // The default choice is the first enabled channel in the order shown, and its tick is made
        // visible. With none enabled, the hint turns red, and the pay row is disabled and greyed.
        if (mOrder.getData().getPaylist().getAli().getEnabled().equals("1")) {
            payType = mOrder.getData().getPaylist().getAli().getPayid();
            mIvzhifubao.setVisibility(View.VISIBLE);
        } else if (mOrder.getData().getPaylist().getBank().getEnabled().equals("1")) {
            payType = mOrder.getData().getPaylist().getBank().getPayid();
            mIvyinlian.setVisibility(View.VISIBLE);
        } else if (mOrder.getData().getPaylist().getWx().getEnabled().equals("1")) {
            payType = mOrder.getData().getPaylist().getWx().getPayid();
            mIvweixin.setVisibility(View.VISIBLE);
        }else {
            tv_pay_pay_platform_seletor_hint.setTextColor(Color.parseColor("#ff5b5b"));
            tv_pay_pay_platform_seletor_hint.setText("由于第三方支付平台支付风险管控！您的支付金额过大！请联系人工客服");
            mRlpay.setEnabled(false);
            mRlpay.setBackgroundColor(Color.parseColor("#42000000"));
        }

    }

    /**
     * Splits the text into three styled parts when it contains "有". The first style covers up to
     * and including "有", the second runs from after "有" through "张", and the first style again
     * covers from "张" to the end. For "您有3张", x=1 and y=3, so the spans are 0-2, 2-4 and 3-4.
     */
    public void setText(String a) {
        if (a.contains("有")) {
            int x = a.indexOf("有");
            int y = a.indexOf("张");
            SpannableString spannableString = new SpannableString(a);
            int trl_text_style = ResourceHelper.style(PayActivity.this, "trl_text_style");
            int trl_text_style2 = ResourceHelper.style(PayActivity.this, "trl_text_style2");
            TextAppearanceSpan span1 = new TextAppearanceSpan(this, trl_text_style);
            spannableString.setSpan(span1, 0, x + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextAppearanceSpan span2 = new TextAppearanceSpan(this, trl_text_style2);
            spannableString.setSpan(span2, x + 1, y + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextAppearanceSpan span3 = new TextAppearanceSpan(this, trl_text_style);
            spannableString.setSpan(span3, y, a.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvyes_no.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else {
            Logs.i("2:" + a);
            mTvyes_no.setText(a);
        }
    }


    @Override
    public void onClick(View v) {
        // Each channel row stores its own pay id and shows only its own tick, so exactly one tick
        // is visible after a pick.
        if (v.getId() == mRlzhifubao.getId()) {
            mIvzhifubao.setVisibility(View.VISIBLE);
            payType = mOrder.getData().getPaylist().getAli().getPayid();

            mIvyinlian.setVisibility(View.GONE);
            mIvweixin.setVisibility(View.GONE);

        } else if (v.getId() == mRlyinlian.getId()) {
            mIvyinlian.setVisibility(View.VISIBLE);
            payType = mOrder.getData().getPaylist().getBank().getPayid();
            mIvzhifubao.setVisibility(View.GONE);
            mIvweixin.setVisibility(View.GONE);
        } else if (v.getId() == mRlweixin.getId()) {
            mIvweixin.setVisibility(View.VISIBLE);
            payType = mOrder.getData().getPaylist().getWx().getPayid();
            mIvzhifubao.setVisibility(View.GONE);
            mIvyinlian.setVisibility(View.GONE);
        } else if (v.getId() == mRlguanbi.getId()) {
            onBackPressed();
        } else if (v.getId() == mRlpay.getId()) {
            if (mOrder == null) {
                return;
            }
            // When no channel is enabled, payType is still null, but the pay row is disabled in
            // that case and gives no click.
            payModel.doPay(mOrder.getData().getOrderid(), "0", "", payType);
        } else if (null != receivedErrorView && v.getId() == receivedErrorView.getId()) {
            moveErrorViewFormWindow();
            if (mWebview != null) {
                mWebview.loadUrl((String) receivedErrorView.getTag());
            }
        } else if (v.getId() == mBtColse.getId()) {
            // The close button checks the order status on the server instead of just leaving, so
            // the caller still gets a result.
            if (mLoadingProgressDialog.isShowing()) {
                mLoadingProgressDialog.dismiss();
            }
            payBack(mOrder.getData().getOrderid(), mOrder.getData().getCporder());
        }
    }

    WebViewClient webviewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The callback check comes first, so a callback address is never loaded in the page.
            if (isContains(url)) {//命中回调地址时查询订单结果
                payBack(mOrder.getData().getOrderid(), mOrder.getData().getCporder());
                return true;
            }
            // These payment pages show the loading dialog. It closes in onPageFinished for two of
            // them, on a main-frame error, or in payBack.
            if (url.startsWith("https://zhongxin.junka.com/MSite/Cashier/WeixinQRCodePay.aspx") || url.startsWith("https://zhongxin.junka.com/Payment/WeiXinH5Redirect.aspx") || url.startsWith("https://zhongxin.junka.com/MSite/Cashier/PayResult.aspx") || url.startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
                mLoadingProgressDialog.show();
            }
            // App links go out through ACTION_VIEW. resolveActivity checks that some app can take
            // the link, and if none can, a tip asks the user to install the client. Returning true
            // keeps the WebView from trying to load the scheme itself.
            if (url.startsWith("weixin") || url.startsWith("alipays")) {
                if (url.startsWith("weixin")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        JJYXSDK.getInstance().tip("请先安装微信客户端");
                    }
                } else if (url.startsWith("alipays")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        JJYXSDK.getInstance().tip("请先安装支付宝客户端");
                    }
                }
                return true;
            } else if (url.endsWith(".apk")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only the page itself failing is shown; an image or icon that fails leaves the page.
            if (!request.isForMainFrame()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                addErrorToWindow(error.getDescription().toString(), error.getErrorCode(), request.getUrl().toString());
            }
            // The grey background matches the error overlay, so no half-loaded page shows around
            // it.
            mWebview.setBackgroundColor(Color.parseColor("#E6E6E6"));
            webLoadError = true;
            mLoadingProgressDialog.dismiss();
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            addErrorToWindow(description, errorCode, failingUrl);
            webLoadError = true;
            mLoadingProgressDialog.dismiss();
            mWebview.setBackgroundColor(Color.parseColor("#E6E6E6"));
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Only these two pages close the dialog when they finish; the other pages that opened
            // it rely on errors or payBack.
            if (url.contains("https://zhongxin.junka.com/Payment/WeiXinH5Redirect.aspx")
                    || url.contains("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
                mLoadingProgressDialog.dismiss();
            }

        }
    };

    /**
     * Called before every pay URL load. It enables JavaScript, automatic windows and DOM storage
     * for payment pages and installs the client that watches navigation.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void setmWebviewProperty() {
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.setWebViewClient(webviewClient);
    }

    /**
     * The overlay lives in the WebView's parent, which is cast to RelativeLayout here and in
     * addErrorToWindow.
     */
    private void moveErrorViewFormWindow() {
        if (null != receivedErrorView && null != mWebview) {
            RelativeLayout parent = (RelativeLayout) mWebview.getParent();
            parent.removeView(receivedErrorView);
        }
    }

    /**
     * Builds the error overlay once and reuses it for later errors. It is full-size, centred text
     * on the same grey as the failed WebView.
     */
    @SuppressWarnings("deprecation")
    private void initReceivedErrorView() {
        if (null != receivedErrorView) {
            return;
        }
        receivedErrorView = new TextView(PayActivity.this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        receivedErrorView.setBackgroundColor(Color.parseColor("#E6E6E6"));
        receivedErrorView.setLayoutParams(params);
        receivedErrorView.setGravity(Gravity.CENTER);
        ColorStateList textColors = getResources().getColorStateList(ResourceHelper.color(PayActivity.this, "merge_color_abc_list_selector_holo_light"));
        receivedErrorView.setTextColor(textColors);
    }

    /**
     * childCount is read before the removal. With three children and no overlay yet, the overlay
     * goes in at index 2, just below the last child in drawing order. With the overlay already
     * present, the count includes it, so it is re-added at the end.
     */
    private void addErrorToWindow(String description, int errorCode, String failingUrl) {
        Logs.i("失败的请求==" + failingUrl);
        initReceivedErrorView();
        if (null != receivedErrorView && null != mWebview) {
            receivedErrorView.setTag(failingUrl);
            receivedErrorView.setText(String.format("请求异常,请检查网络后点击重试" + "\n错误信息：%s(%s)", description, errorCode));
            RelativeLayout parent = (RelativeLayout) mWebview.getParent();
            int childCount = parent.getChildCount();
            parent.removeView(receivedErrorView);
            parent.addView(receivedErrorView, childCount - 1);
            // Routes taps to the retry branch of onClick.
            receivedErrorView.setOnClickListener(this);
        }
    }

    private boolean isContains(String url) {
        for (int i = 0; i < mCallbackurl.length; i++) {
            if (url.contains(mCallbackurl[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * This screen supplies neither an empty view nor a separate content view.
     */
    @Override
    protected View getEmptyView() {
        return null;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    /**
     * A ViewStub can inflate only once, so the error TextView is created on the first failure and
     * kept in mTverror. Later calls only toggle visibility. The message reads msg followed by
     * "，点击重试".
     */
    private void showContent(boolean isSucess, String msg) {
        if (isSucess) {
            mSucessView.setVisibility(View.VISIBLE);
            if (null != mTverror) {
                mTverror.setVisibility(View.GONE);
            }
        } else {
            if (null == mTverror) {
                mTverror = (TextView) ((ViewStub) findViewById(ResourceHelper.id(this, "viewstub"))).inflate();
                mTverror.setOnClickListener(this);
            }
            if (mSucessView.getVisibility() == View.VISIBLE) {
                mSucessView.setVisibility(View.GONE);
            }
            mTverror.setVisibility(View.VISIBLE);
            mTverror.setText(String.format("%s，点击重试", msg));
        }
    }

    @Override
    protected void emptyViewLoadind() {
    }

    @Override
    protected void onDestroy() {
        // Released only here, so a failed order query leaves the page usable for a new pay.
        mWebview.destroy();
        super.onDestroy();
    }

    /**
     * Receives PayModel's callbacks and turns them into screen changes, tips, results and WebView
     * loads.
     */
    private class MyPayListener implements PayListener {

        @Override
        public void error(String msg) {
            showContent(false, msg);
        }

        @Override
        public void orderDataBack(Order order) {
            // Running showData again re-applies the channel rows and the default selection for the
            // new order.
            showData(order);
            showContent(true, "");
        }

        @Override
        public void toast(String msg) {
            JJYXSDK.getInstance().tip(msg);
        }

        @Override
        public void payResultBack(JJYXPayResult result, String msg) {
            // The result goes to JJYXSDK first. finish then runs 500 ms later on the looper of the
            // calling thread.
            JJYXSDK.getInstance().onPayResult(new PayResult(result.getResultCode(), result.getOrderid(), msg));

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }

        @Override
        public void dismissLoadingDialog() {
            if (mLoadingProgressDialog.isShowing()) {
                mLoadingProgressDialog.dismiss();
            }
        }

        @Override
        public void hftPay(String payUrl, String callbackUrls) {
            //汇付通
            if (!JJYXHttpManage.isNetworkAvailable(getApplicationContext())) {
                JJYXSDK.getInstance().tip("网络异常");
                return;
            }

            // callbackUrls is a "|"-separated list of callback addresses, for example "a|b" gives
            // ["a","b"]. The bar is escaped because split takes a regex. This must run before
            // loadUrl, since isContains reads mCallbackurl on every navigation.
            mCallbackurl = callbackUrls.split("\\|");
            setmWebviewProperty();
            webLoadError = false;
            mWebview.setVisibility(View.VISIBLE);
            mBtColse.setVisibility(View.VISIBLE);
            mWebview.loadUrl(payUrl);
        }

        @Override
        public void wap(String payUrl, String callbackUrls) {
            //wap
            if (!JJYXHttpManage.isNetworkAvailable(getApplicationContext())) {
                JJYXSDK.getInstance().tip("网络异常");
                return;
            }

            mCallbackurl = callbackUrls.split("\\|");
            setmWebviewProperty();
            webLoadError = false;
            mWebview.setVisibility(View.VISIBLE);
            mBtColse.setVisibility(View.VISIBLE);
            mWebview.loadUrl(payUrl);
        }
    }

    /**
     * Shows "订单确认中" and sends a GET to Urls.queryOrder with only the order id. On a parsed reply
     * it always reports a PayResult and finishes. If the reply cannot be parsed, only the stack
     * trace is printed and the screen stays open.
     */
    public void payBack(String orderId, String cporderid) {
        mLoadingProgressDialog.setMessage("订单确认中");
        mLoadingProgressDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderid", orderId);
        JJYXHttpManage.getInstance().get(Urls.queryOrder, params, null, new JJYXHttpListener() {


            @Override
            public void succeed(String result) {
                mLoadingProgressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.optInt("code");
                    String msg = json.optString("msg");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        int status = data.optInt("status");
                        // Status 2 reports code 103 and any other status reports 104. For example,
                        // status 1 gives 104. Both go out with an empty message.
                        if (status == 2) {
                            JJYXSDK.getInstance().onPayResult(new PayResult(103, orderId, ""));
                        } else {
                            JJYXSDK.getInstance().onPayResult(new PayResult(104, orderId, ""));

                        }
                    } else {
                        // A query the server refuses is reported as an error with its message.
                        JJYXSDK.getInstance().onPayResult(new PayResult(-103, orderId, msg));
                    }
                    // Runs for every reply that parsed, whatever the code or status.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void fail(String error) {
                mLoadingProgressDialog.dismiss();
                JJYXSDK.getInstance().tip(error);
            }

        });

    }
}
