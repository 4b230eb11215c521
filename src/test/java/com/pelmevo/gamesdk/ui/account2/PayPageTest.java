/*
 * Drives the pay flow end to end through AppStart scripts and then checks the transcript: request
 * lines with their status, Java events sent to the game, toasts and the screen dump. PAY logs in
 * through UserCentreTest.LOGIN, reports role info and calls Pay, and each test appends its own
 * taps, links and waits. Predicates added to start.others get the top activity and act as the
 * server side on ChannelServer.current, for example marking the shown order paid. Two tests
 * instead build H5PayWebView or PayPresenter directly in a bare Activity. freshProcess shares
 * UserCentreTest's reset, so singletons and pages from earlier tests stay out.
 */
package com.pelmevo.gamesdk.ui.account2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelmevo.gamesdk.ui.widget.H5PayWebView;
import com.pelmevo.gamesdk.utils.ResourceUtil;
import com.tencent.tmgp.ng.AppStart;

import com.google.gson.Gson;
import com.pelmevo.gamesdk.bean.Order;
import com.pelmevo.gamesdk.bean.SignUrl;
import com.pelmevo.gamesdk.callback.OrderCallback;
import com.pelmevo.gamesdk.presenter.PayPresenter;
import com.pelmevo.gamesdk.presenter.SdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.function.Predicate;

import standin.ChannelServer;

import static com.tencent.tmgp.ng.Transcript.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel road of Pay: the pay page (ContainerActivity action 22), its web pay and the order query. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayPageTest {
    /**
     * The waits give the role report and the order creation time to finish before the next step.
     * The 600 here is the order amount that the voucher and wallet tests count from.
     */
    static final String PAY = UserCentreTest.LOGIN + "RoleInfo,s1,Server1,Hero,r1001,10,x,1700000000,2; wait 500;"
            + "Pay,0,0,0,0,0,0,0,0,cp001,Gem,Shop,600,gem60,ext; wait 1500;";

    @Before
    public void freshProcess() throws Exception {
        // Delegating keeps a single reset for both classes: the SDK statics are cleared and
        // ContainerActivity's page list is emptied.
        new UserCentreTest().freshProcess();
    }

    /** The order on the pay page, marked paid by the test itself as the payment service would. */
    static Predicate<Activity> paysTheOrderShown() {
        // The hook is called with the top activity and acts only when that activity shows a
        // non-empty order-number view.
        return top -> {
            View order = top.findViewById(ResourceUtil.getViewId(top, "tv_order_num_trl"));
            // The instanceof check also covers pages without that view, where findViewById gives
            // null, so the hook does nothing there.
            if (order instanceof TextView && ((TextView) order).length() > 0) ChannelServer.current.markPaid(((TextView) order).getText().toString());
            return false;
        };
    }

    @Test
    public void pickingAGrantedVoucherShowsItsWorth() throws Exception {
        AppStart start = new AppStart();
        // A voucher worth 2 for 30 days is granted as soon as player01 exists, so it is available
        // when the pay page lists vouchers.
        start.others.add(UserCentreTest.grantsAVoucher(2, 30));
        // Opens the voucher list, picks the 2.0 voucher, confirms it and then chooses a pay
        // method, so the screen shows the chosen voucher beside the methods.
        String out = start.run(PAY + "tap rl_coupon_trl; wait 300; tap 抵扣2.0點數; tap bt_commit_trl; wait 300; tap 微信支付");
        String screen = screen(out);
        assertTrue(screen, screen.contains("儲值中心 | ShopGem | CH"));
        assertTrue(screen, screen.contains("已選代金券$2.00 | 選擇支付方式 | 支付寶 | 推薦 | 微信支付 | 6.00 | 立即支付"));
    }

    @Test
    public void theWalletTakesWhatTheVoucherLeavesWhenItsBalanceCoversThat() throws Exception {
        AppStart start = new AppStart();
        start.others.add(UserCentreTest.grantsAVoucher(2, 30));
        // The wallet is set from inside a hook, so the balance is in place on
        // ChannelServer.current before the wallet option is tapped.
        start.others.add(top -> {
            ChannelServer.current.wallet = 500; // the account's balance: less than the order's 600, more than the 400 left
            return false;
        });
        String out = start.run(PAY + "tap rl_coupon_trl; wait 300; tap 抵扣2.0點數; tap bt_commit_trl; wait 300; tap platmoney_imageview_trl");
        // Worked numbers: the 600 order less the 2.0 voucher (200) leaves 400. The wallet of 500
        // covers that, so no low-balance toast appears and the wallet deducts 400 rather than its
        // whole balance.
        assertFalse(out, out.contains("Toast: 余额不足"));
        assertTrue(screen(out), screen(out).contains("錢包抵扣:400"));
    }

    @Test
    public void anUnpaidOrderLeftByBackGivesPayFailed() throws Exception {
        // Nothing marks this order paid, so the query that follows back finds it unpaid.
        String out = new AppStart().run(PAY + "tap 微信支付; tap 立即支付; wait 1000; back; wait 1000");
        assertTrue(out, out.contains("/payment/create -> 200") && out.contains("/payment/pay -> 200"));
        // Searching only the part after back shows that leaving the page is what sends the order
        // query.
        assertTrue(out, out.substring(out.indexOf("> back")).contains("/payment/orderQuery -> 200"));
        assertTrue(out, out.contains("JavaEvent(PayFailed)") && screen(out).contains("訂單未支付"));
        // ContainerActivity missing from the screen means the pay page closed along with the
        // failed payment.
        assertFalse(out, out.contains("JavaEvent(PaySuccess)") || screen(out).contains("ContainerActivity"));
    }

    @Test
    public void aPaidOrderReachingTheCallbackAddressGivesPaySuccess() throws Exception {
        AppStart start = new AppStart();
        // Once the order number appears on the page, the hook marks that order paid, before the
        // payback link is followed.
        start.others.add(paysTheOrderShown());
        // Following the payback address is the step expected to lead to the order query that
        // reports the payment.
        String out = start.run(PAY + "tap 立即支付; wait 1500; link http://sdkapi.example/page/payback; wait 1500");
        assertTrue(out, out.contains("/payment/orderQuery -> 200") && out.contains("JavaEvent(PaySuccess)"));
        assertFalse(out, out.contains("JavaEvent(PayFailed)"));
    }

    /** Pictures of the web pay page that fail to load leave the page be; its browser button opens it in the device's browser. */
    @Test
    public void failedPicturesLeaveTheWebPayPageAndItsBrowserButtonOpensTheDevicesBrowser() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5PayWebView page = new H5PayWebView(activity);
        String url = "http://pay.example/page/pay?orderid=CH1";
        page.loadUrl(url);
        WebView web = page.findViewById(ResourceUtil.getViewId(activity, "trl_h5_pay_layout_webview"));
        // The request is a dynamic proxy: getUrl gives the picture address and every other method
        // gets false. That fits boolean methods such as isForMainFrame, so the error reads as a
        // sub-resource failure.
        WebResourceRequest picture = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("http://pay.example/logo.png") : false);
        WebResourceError notFound = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_FILE_NOT_FOUND; }
            public CharSequence getDescription() { return "net::ERR_FILE_NOT_FOUND"; }
        };
        // Six failed picture loads are reported through the page's own WebViewClient. Afterwards
        // the last loaded URL must still be the pay URL, meaning no error page or reload replaced
        // it.
        for (int i = 0; i < 6; i++) shadowOf(web).getWebViewClient().onReceivedError(web, picture, notFound);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // With checkActivities(true), starting an intent that no activity resolves fails. The
        // browser below therefore needs a VIEW, DEFAULT and http filter for the launch to go
        // through.
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter pages = new IntentFilter(Intent.ACTION_VIEW);
        pages.addCategory(Intent.CATEGORY_DEFAULT);
        pages.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, pages);
        // sys_webview is the browser button's action. The main looper is idled so any posted work
        // runs before the started intent is read.
        page.sys_webview();
        ShadowLooper.idleMainLooper();
        assertEquals(url, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** What PayPresenter.handlePayUrl makes of each pay answer, as the pay page hears it. */
    @Test
    public void thePayAnswerGoesToTheWebPageOrEndsThePayment() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The presenter works against the SdkManager singleton, so its activity and config fields
        // are set directly by reflection.
        ReflectionHelpers.setField(SdkManager.getInstance(), "activity", activity);
        ReflectionHelpers.setField(SdkManager.getInstance(), "config", new Gson().fromJson("{tplType:1}", com.pelmevo.gamesdk.bean.InitBean.class));
        StringBuilder heard = new StringBuilder();
        // Each callback appends to one string, so a single assertion checks both which callbacks
        // ran and in what order.
        OrderCallback page = new OrderCallback() {
            public void onPayComplete(Order order) { heard.append("complete;"); }
            public void onPayCancel(Order order) { heard.append("cancel;"); }
            public void onOrderError(String error) { heard.append("error;"); }
            public void onOrderResult(String url, String callback) { heard.append(url).append(' ').append(callback).append(';'); }
        };
        PayPresenter presenter = new PayPresenter(activity, new Order(), page);
        String web = "aHR0cDovL3BheS5leGFtcGxlL3BhZ2UvcGF5P29yZGVyaWQ9Q0gx"; // http://pay.example/page/pay?orderid=CH1, coded
        // Four answers: a web pay with a coded pay URL and a callback address, then voucher,
        // plat_bi and ali without web pay.
        for (String pay : new String[]{"{iswap:1,payid:wx,payurl:'" + web + "',callbackurl:'http://pay.example/back'}",
                "{iswap:0,payid:voucher}", "{iswap:0,payid:plat_bi}", "{iswap:0,payid:ali}"}) {
            presenter.handlePayUrl(new Gson().fromJson("{orderid:CH1,pay:" + pay + "}", SignUrl.class));
        }
        // The web answer reaches onOrderResult as the plain pay address with its callback, voucher
        // and plat_bi each complete the payment, and ali produces no callback at all.
        assertEquals("http://pay.example/page/pay?orderid=CH1 http://pay.example/back;complete;complete;", heard.toString());
    }
}
