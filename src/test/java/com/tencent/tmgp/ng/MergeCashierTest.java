/*
 * Checks the merge cashier payment path end to end with AppStart scripts, setting the is_mixpay
 * system property before each test and clearing it afterwards. Each test plays PAY, the taps that
 * choose a payment row, and sometimes a link, then asserts on the server lines, JavaEvent lines
 * and screen texts in the transcript. MergeServer is reset after every test, so orders marked paid
 * do not carry over.
 */
package com.tencent.tmgp.ng;

import com.melmetor.elvatix.DefaultPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.MergeServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Pay on the merge cashier road (is_mixpay other than "0" in the init answer), from the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MergeCashierTest {

    @Rule
    public final DefaultPlugins defaultPlugins = new DefaultPlugins();

    /**
     * One line joined by semicolons, so AppStart splits it on ";". The Pay line's amount field of
     * 1999 is the one the first test expects to see as ￥19.99 on the cashier.
     */
    private static final String PAY = "wait 100; js onAgree; wait 2500; Init; wait 500; Login; tap bt_login_succeed; wait 500;"
            + "RoleInfo,7,S7,Hero,r42,12,x,1700000000,2; tap bt_submitExtraData; Pay,a,b,c,d,e,f,g,h,cp5,Gem,Shop,1999,p1,ext1; wait 500;";

    @Before
    public void mixPay() {
        // Set before run() boots the app, so it is in place from the start of the session.
        System.setProperty("is_mixpay", "1");
    }

    @After
    public void resetServer() {
        // Clearing the property and resetting the server keep one test's state out of the next.
        System.clearProperty("is_mixpay");
        MergeServer.reset();
    }

    /**
     * The slice runs from the first occurrence of the line; if the line is absent, indexOf gives
     * -1 and substring throws, failing the test.
     */
    private static String after(String transcript, String line) {
        return transcript.substring(transcript.indexOf(line));
    }

    @Test
    public void theCashierShowsTheEnabledRowsAndTheAmountInYuan() throws Exception {
        String out = new AppStart().run(PAY);
        assertTrue(out, out.contains("Server: POST mixapi.example/payment/create -> 200"));
        String screen = after(out, "Screen:");
        // (?s) lets .* span the screen's newlines; the order number is M followed by digits.
        assertTrue(out, screen.matches("(?s).*PayActivity\\] 收银台 \\| 订单号 \\| M\\d+ \\| 商品 \\| ShopGem \\| 金额 \\| ￥19.99 .*"));
        assertTrue(out, screen.contains("支付宝 | 银联 | 微信 | 合计： | ￥19.99 | 立即支付"));
    }

    @Test
    public void aliGivesTheAlipayAnswer() throws Exception {
        String out = new AppStart().run(PAY + "tap rl_pay_trl; wait 4000");
        // Slicing at the echoed step confirms that the pay request followed the tap.
        assertTrue(out, after(out, "tap rl_pay_trl").contains("Server: POST mixapi.example/payment/pay -> 200"));
        assertTrue(out, after(out, "tap rl_pay_trl").contains("JavaEvent(PayFailed)"));
        // The cashier window is gone from the final screen.
        assertFalse(out, after(out, "Screen:").contains("PayActivity"));
    }

    @Test
    public void aWebPayLoadsThePageAndTheCallbackQueriesTheOrder() throws Exception {
        // Marked paid before the run, so the order query made after the return link can find it
        // paid.
        MergeServer.markPaid("cp5");
        // The link plays the payment page sending the user to the return URL, which the app's
        // WebViewClient may take.
        String out = new AppStart().run(PAY + "tap rl_weixin_trl; tap rl_pay_trl; wait 500; link http://mixapi.example/payment/return?orderid=x; wait 500");
        assertTrue(out, out.contains("Web: http://mixapi.example/payment/page?orderid=M"));
        String back = after(out, "link");
        assertTrue(out, back.contains(" mixapi.example/payment/orderQuery -> 200"));
        assertTrue(out, back.contains("JavaEvent(PaySuccess)"));
    }

    @Test
    public void closingTheBankWebPayQueriesAnUnpaidOrder() throws Exception {
        // bt_colse_trl is used exactly as the view's id is written.
        String out = new AppStart().run(PAY + "tap rl_yinlian_trl; tap rl_pay_trl; wait 500; tap bt_colse_trl; wait 500");
        String back = after(out, "tap bt_colse_trl");
        assertTrue(out, back.contains(" mixapi.example/payment/orderQuery -> 200"));
        assertTrue(out, back.contains("JavaEvent(PayFailed)"));
    }
}
