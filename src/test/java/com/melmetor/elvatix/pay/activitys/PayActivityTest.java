/*
 * Robolectric checks of PayActivity's cashier screen. open() writes an order JSON with the ali,
 * bank and wx rows switched on or off, parses it with JsonUtil.parseOrder and passes it as the
 * "date" extra to a new activity; view() and shown() then read that activity's views by resource
 * name. shown() turns the visibility of every row, divider and check mark into one 1/0 string, so
 * each case is a single comparison. The web test calls the activity's webviewClient directly, and
 * the last test sends the close button's order query to a local server and reads what the SDK
 * listener hears.
 */
package com.melmetor.elvatix.pay.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.interfaces.DefaultJJYSDKListener;
import com.melmetor.elvatix.parseJson.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /**
     * Replaced by every open() call, so a test that opens several orders checks only the latest
     * activity.
     */
    private PayActivity activity;

    /** The cashier for an order whose ali, bank and wx rows are enabled as given. */
    private void open(String ali, String bank, String wx) {
        // Each enabled flag is sent as a string, "1" or "0". The total check expects this amount
        // of 5 to show as ￥0.05, that is, divided by 100.
        String json = "{\"code\":0,\"data\":{\"orderid\":\"M1\",\"amount\":5,\"item_name\":\"Gem\",\"paylist\":{"
                + "\"ali\":{\"enabled\":\"" + ali + "\",\"payid\":\"ali\"},\"bank\":{\"enabled\":\"" + bank + "\",\"payid\":\"bank\"},"
                + "\"wx\":{\"enabled\":\"" + wx + "\",\"payid\":\"wx\"}},\"voucher\":{\"enabled\":0}}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("date", JsonUtil.parseOrder(json));
        activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private View view(String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** Which of rows, dividers and check marks show, in screen order, as 1/0. */
    private String shown() {
        StringBuilder b = new StringBuilder();
        // The first five names are the rows with their dividers, top to bottom, and the last three
        // are the check marks, so the string reads layout first and then the choice.
        for (String name : new String[]{"rl_zhifubao_trl", "view_devide1", "rl_yinlian_trl", "view_devide2", "rl_weixin_trl",
                "iv_zhifubao_trl", "iv_yinlian_trl", "iv_weixin_trl"}) {
            b.append(view(name).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return b.toString();
    }

    @Test
    public void rowsDividersAndTheFirstEnabledRowChosen() {
        open("1", "1", "1");
        // With all three on, every row and divider shows and ali, the first row, is checked.
        assertEquals("11111100", shown());
        assertEquals("￥0.05", ((TextView) view("tv_total_amount_trl")).getText().toString());
        open("1", "0", "1");
        // With bank off, its row and the second divider hide, while the first divider stays
        // between ali and wx; ali is still checked.
        assertEquals("11001100", shown());
        open("1", "1", "0");
        assertEquals("11100100", shown());
        open("0", "1", "1");
        // With ali off, the first divider hides as well, and the check falls to bank, the first
        // enabled row.
        assertEquals("00111010", shown());
        open("0", "0", "1");
        // With only wx left, both dividers hide.
        assertEquals("00001001", shown());
    }

    @Test
    public void noEnabledRowDisablesPaying() {
        open("0", "0", "0");
        assertEquals("00000000", shown());
        // With no row to choose, the pay button is disabled and the selector hint is replaced by
        // the contact-support message.
        assertFalse(view("rl_pay_trl").isEnabled());
        assertEquals("由于第三方支付平台支付风险管控！您的支付金额过大！请联系人工客服",
                ((TextView) view("tv_pay_pay_platform_seletor_hint")).getText().toString());
    }

    /** The web pay page's load of its page (main frame) or of an image in it, which fails. */
    private static WebResourceRequest request(boolean page) {
        // isForMainFrame answers page and every other method answers the Uri. That suits only
        // getUrl, so the client under test may call just these two.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("isForMainFrame") ? page : Uri.parse("http://mixapi.example/payment/page"));
    }

    @Test
    public void aFailedImageLeavesTheWebPayPageAndAFailedPageIsCovered() {
        open("1", "1", "1");
        WebView web = (WebView) view("web_webview_trl");
        ViewGroup parent = (ViewGroup) web.getParent();
        int children = parent.getChildCount();
        WebResourceError error = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // A failed image load leaves the web view's parent with the same children.
        activity.webviewClient.onReceivedError(web, request(false), error);
        assertEquals(children, parent.getChildCount());
        // A failed main-frame load adds exactly one child to cover the page.
        activity.webviewClient.onReceivedError(web, request(true), error);
        assertEquals(children + 1, parent.getChildCount());
    }

    @Test
    public void anOrderQueryTheServerRefusesReachesTheGame() throws Exception {
        StandInServer server = StandIns.create();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // server.start() returns its port, and with these properties HTTP calls go to the local
        // server whatever host they name.
        System.setProperty("http.proxyPort", String.valueOf(server.start()));
        final List<String> heard = new ArrayList<>();
        JJYXSDK.getInstance().setSDKListener(new DefaultJJYSDKListener() {
            @Override
            public void onPayResult(PayResult r) {
                heard.add(r.getCode() + " " + r.getMsg());
            }
        });
        open("1", "1", "1"); // order M1, which this server never made
        view("bt_colse_trl").performClick();
        // Polls for at most 100 × 50 ms = 5 s, idling the main looper each round so that a result
        // posted to the main thread is delivered.
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        // Exactly one result is expected: the refusal's code and message reach the game once.
        assertEquals(List.of("-103 订单不存在"), heard);
    }
}
