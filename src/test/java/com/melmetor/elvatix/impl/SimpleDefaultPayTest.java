/*
 * Tests SimpleDefaultPay under the DefaultPlugins rule, with an initialised SDK whose listener
 * collects every PayResult. hint reads the text of the newest dialog's tv_hint view. full builds
 * PayParams with every field set except the game order ID. Each test drives the window actions by
 * calling listener directly and checks what reaches the game.
 */
package com.melmetor.elvatix.impl;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.melmetor.elvatix.DefaultPlugins;
import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.interfaces.DefaultJJYSDKListener;
import com.melmetor.elvatix.views.SimpleWindow;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SimpleDefaultPayTest {

    @Rule
    public final DefaultPlugins defaultPlugins = new DefaultPlugins();

    private final List<PayResult> results = new ArrayList<>();
    private SimpleDefaultPay pay;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JJYXSDK.getInstance().init(activity);
        JJYXSDK.getInstance().setSDKListener(new DefaultJJYSDKListener() {
            @Override
            public void onPayResult(PayResult payResult) {
                results.add(payResult);
            }
        });
        pay = new SimpleDefaultPay();
    }

    private static String hint() {
        Dialog window = ShadowDialog.getLatestDialog();
        // The id is looked up by resource name in the dialog's own package, because the SDK
        // layout's R class is not referenced here.
        return ((TextView) window.findViewById(window.getContext().getResources()
                .getIdentifier("tv_hint", "id", window.getContext().getPackageName()))).getText().toString();
    }

    /**
     * Every field is non-empty except the game order ID, so each test changes only the one field
     * it is about.
     */
    private static PayParams full() {
        PayParams p = new PayParams();
        p.setBuyNum(1);
        p.setCoinNum(100);
        p.setExtension("ext");
        p.setRoleLevel("12");
        p.setRoleName("Hero");
        p.setIcon("icon");
        p.setPayNotifyUrl("notify");
        p.setPrice(600);
        p.setProductDesc("Gem");
        p.setProductId("p1");
        p.setProductName("Gem");
        p.setRoleId("r1");
        p.setServerId("s1");
        p.setTime(1);
        p.setUserID("u1");
        p.setServerName("S1");
        return p;
    }

    @Test
    public void aZeroPriceIsMissingAndBlocksPaying() {
        PayParams p = full();
        p.setCporderID("cp1");
        // A price of 0 counts as missing, just like an empty field.
        p.setPrice(0);
        pay.pay(p);
        // The hint must end with the "missing parameters:" label, then the one missing name,
        // price, on its own line.
        assertTrue(hint(), hint().endsWith("缺少参数：\nprice\n"));
        // With a field missing, neither going to pay nor a reported success completes the payment;
        // the latest toast is the missing-parameters message.
        pay.listener(SimpleWindow.Action.GO_PAY);
        pay.listener(SimpleWindow.Action.PAY_SUCCEED);
        assertEquals("支付缺少参数", ShadowToast.getTextOfLatestToast());
        // Cancelling is the only action that reaches the game: exactly one result, code 104,
        // carrying the game's order ID cp1.
        pay.listener(SimpleWindow.Action.PAY_CANCEL);
        assertEquals(1, results.size());
        assertEquals(104, results.get(0).getCode());
        assertEquals("cp1", results.get(0).getOrderID());
    }

    @Test
    public void withoutAGameOrderIdCancelAndFailReportNothing() {
        // With no game order ID set, cancel and fail both report nothing to the listener.
        pay.pay(full());
        pay.listener(SimpleWindow.Action.PAY_CANCEL);
        pay.listener(SimpleWindow.Action.PAY_FAIL);
        assertTrue(results.isEmpty());
    }
}
