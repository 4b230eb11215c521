/*
 * Checks the voucher picker's rules by building a VoucherSelectAdapter over an order parsed with
 * Gson and clicking rows made by getView. order() replaces items and adapter, so each call inside
 * a test starts a new picker. points is the TextView where the adapter writes the picked total.
 * Checked state lives on the VoucherItem objects, which the assertions read directly.
 */
package com.pelmevo.gamesdk.ui.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelmevo.gamesdk.bean.Order;
import com.pelmevo.gamesdk.utils.MoneyUtil;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The voucher picker's rules (VoucherSelectAdapter, as CouponDialog builds it). */
@RunWith(RobolectricTestRunner.class)
public class VoucherSelectAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TextView points = new TextView(context);
    private List<Order.VoucherItem> items;
    private VoucherSelectAdapter adapter;

    /** An order of amount cents with vouchers of the given money, plus the "no voucher" entry. */
    private void order(int amount, double... money) {
        StringBuilder list = new StringBuilder();
        // Each money value becomes a JSON entry like {"voucherid":"v1.0","money":1.0}, joined by
        // commas. The id comes from the double's text, so equal amounts share an id.
        for (double m : money) list.append(list.length() == 0 ? "" : ",").append("{\"voucherid\":\"v").append(m).append("\",\"money\":").append(m).append("}");
        Order order = new Gson().fromJson("{\"amount\":" + amount + ",\"voucher\":{\"enabled\":1,\"voucherlist\":[" + list + "]}}", Order.class);
        items = new ArrayList<>(order.getVoucher().getVoucherlist());
        // The extra item is the no-voucher entry and goes last, so its position equals the number
        // of vouchers.
        items.add(new Order.VoucherItem(-149654993));
        adapter = new VoucherSelectAdapter(context, ResourceUtil.getLayoutId(context, "trl_item_cupon_chose_layout"), order, points, items);
    }

    private void tap(int position) {
        // Each tap builds a new row view with no view to reuse, then clicks it.
        adapter.getView(position, null, new FrameLayout(context)).performClick();
    }

    @Test
    public void atMostFivePicksBelowTheOrderAmount() {
        // Six vouchers of 1.0 on a 30.00 order: the sixth tap is refused, leaving five picked and
        // 5.00 shown.
        order(3000, 1, 1, 1, 1, 1, 1);
        for (int i = 0; i < 6; i++) tap(i);
        assertEquals(5, adapter.countSelected());
        assertEquals("點數5.00", points.getText().toString());

        // Amounts are in cents, so 3000 is 30.00. Picking 20 then 15 reaches 35.
        order(3000, 20, 15, 5);
        tap(0);
        tap(1);
        tap(2);
        assertEquals(35.0, adapter.getSelectedTotal(), 0);
        assertFalse("no pick once the total passed the 30 of the order", items.get(2).isChecked());

        order(3000, 5, 40);
        tap(0);
        tap(1);
        assertFalse("a voucher over the amount only alone", items.get(1).isChecked());
        // Unpicking the 5 leaves nothing picked, and then the 40 may be taken on its own.
        tap(0);
        tap(1);
        assertTrue(items.get(1).isChecked());
    }

    @Test
    public void noVoucherClearsThePicksAndAPickClearsIt() {
        order(3000, 5, 6);
        tap(0);
        tap(1);
        // Position 2 is the no-voucher entry here, and tapping it clears both picks.
        tap(2);
        assertFalse(items.get(0).isChecked() || items.get(1).isChecked());
        assertEquals("點數0.00", points.getText().toString());
        tap(0);
        assertFalse(items.get(2).isChecked());
        assertEquals("點數5.00", points.getText().toString());
    }

    @Test
    public void theTotalKeepsItsPointUnderACommaLocaleAndCentsRoundUp() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            order(3000, 5.5);
            tap(0);
            // Under the German locale, a default-locale format would print 5,50; the shown total
            // must keep the point.
            assertEquals("點數5.50", points.getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
        // 1.2301 rounds up to the next cent, giving 1.24 rather than the nearest cent.
        assertEquals(1.24, MoneyUtil.ceilToCent(1.2301), 0);
    }

    @Test
    public void reopeningStartsFromNoPick() {
        order(3000, 5);
        tap(0);
        // A new adapter over the same items, with a null order, must clear the earlier check and
        // reset the points text.
        adapter = new VoucherSelectAdapter(context, ResourceUtil.getLayoutId(context, "trl_item_cupon_chose_layout"), null, points, items);
        assertFalse(items.get(0).isChecked());
        assertEquals("點數0.00", points.getText().toString());
    }
}
