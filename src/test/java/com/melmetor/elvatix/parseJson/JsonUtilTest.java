/*
 * Checks how JsonUtil.parseOrder and parseSignUrl map server JSON onto Order and SignUrl. That
 * covers refused replies, defaults for absent fields, and fields dropped or emptied depending on
 * flags in the same object.
 */
package com.melmetor.elvatix.parseJson;

import com.melmetor.elvatix.bean.Order;
import com.melmetor.elvatix.pay.activitys.SignUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    /**
     * The %s sets the wx channel's enabled flag, so one template covers both wx on and wx off.
     */
    private static final String PAYLIST = "\"paylist\":{\"ali\":{\"enabled\":\"1\",\"payid\":\"ali\"},\"bank\":{\"enabled\":\"0\",\"payid\":\"bank\"},"
            + "\"wx\":{\"enabled\":\"%s\",\"payid\":\"wx\",\"appid\":\"wxapp\",\"isminiprogram\":1,\"path\":\"p\"}}";

    @Test
    public void orders() {
        // A refusal carries code and msg only; data stays null.
        Order refused = JsonUtil.parseOrder("{\"code\":12,\"msg\":\"no role\"}");
        assertEquals(12, refused.code);
        assertEquals("no role", refused.msg);
        assertNull(refused.getData());

        Order order = JsonUtil.parseOrder("{\"data\":{\"orderid\":\"M1\",\"amount\":1999.9,\"item_id\":\"p1\",\"item_name\":\"Gem\","
                + String.format(PAYLIST, "1") + ",\"voucher\":{\"enabled\":1,\"voucherlist\":[{\"voucherid\":\"v1\",\"desc\":\"d\",\"money\":2.5},{\"voucherid\":\"v2\"}]}}}");
        // The reply has no code field, and code reads as 0.
        assertEquals(0, order.code);
        assertEquals("M1", order.getData().getOrderid());
        // The amount keeps only its whole part: 1999.9 reads as 1999.0.
        assertEquals(1999.0, order.getData().getAmount(), 0);
        // enabled stays a string, so "0" is read as-is, not as a boolean.
        assertEquals("0", order.getData().getPaylist().getBank().getEnabled());
        assertEquals("wxapp", order.getData().getPaylist().getWx().getAppid());
        assertEquals(2, order.getData().getVoucher().getVoucherlist().size());
        assertEquals("v2", order.getData().getVoucher().getVoucherlist().get(1).getVoucherid());
        assertEquals(2.5, order.getData().getVoucher().getVoucherlist().get(0).getMoney(), 0);

        Order wxOff = JsonUtil.parseOrder("{\"code\":0,\"data\":{" + String.format(PAYLIST, "0") + ",\"voucher\":{\"enabled\":0}}}");
        // With wx enabled "0", appid is not kept even though the JSON has one.
        assertNull(wxOff.getData().getPaylist().getWx().getAppid());
        // With voucher enabled 0, the list is empty rather than null, so callers can take size
        // without a null check.
        assertEquals(0, wxOff.getData().getVoucher().getVoucherlist().size());
    }

    @Test
    public void signUrls() {
        SignUrl refused = JsonUtil.parseSignUrl("{\"code\":3,\"msg\":\"busy\"}");
        assertEquals(3, refused.code);
        assertEquals("busy", refused.msg);

        SignUrl web = JsonUtil.parseSignUrl("{\"code\":0,\"data\":{\"orderid\":\"M1\",\"pay\":{\"iswap\":1,\"payid\":\"wx\","
                + "\"payurl\":\"http://pay/page\",\"callbackurl\":\"http://a|http://b\",\"isminiprogram\":0,\"path\":\"p\"}}}");
        // iswap 1 keeps payurl and the whole "|"-joined callbackurl. isminiprogram 0 drops path,
        // which reads null though the JSON sets "p".
        assertEquals(1, web.getData().getPay().getIswap());
        assertEquals("http://a|http://b", web.getData().getPay().getCallbackurl());
        assertNull(web.getData().getPay().getPath());

        SignUrl app = JsonUtil.parseSignUrl("{\"code\":0,\"data\":{\"pay\":{\"iswap\":0,\"payid\":\"ali\",\"payurl\":\"order\",\"callbackurl\":\"\"}}}");
        // An empty callbackurl reads as null, while payurl is kept verbatim.
        assertNull(app.getData().getPay().getCallbackurl());
        assertEquals("order", app.getData().getPay().getPayurl());
    }
}
