/*
 * Shows an order's vouchers in a list for selection and reports the chosen ones through a
 * PublicBean callback. The constructor fills the amount label and gives a list adapter the
 * vouchers plus one extra entry. On commit the dialog either returns the selection at once or
 * first asks for confirmation when the selected total exceeds the order amount. returnSelection
 * reads the checked flags back from the order's own voucher list.
 */
package com.pelmevo.gamesdk.ui.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevo.gamesdk.bean.Order;
import com.pelmevo.gamesdk.bean.PublicBean;
import com.pelmevo.gamesdk.constants.StorageKeys;
import com.pelmevo.gamesdk.ui.adapter.VoucherSelectAdapter;
import com.pelmevo.gamesdk.ui.dialog.BaseDialog;
import com.pelmevo.gamesdk.ui.widget.MyListView;
import com.pelmevo.gamesdk.utils.MoneyUtil;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponDialog extends BaseDialog implements View.OnClickListener {
    MyListView voucherList;
    TextView amountView, couponAmountView;
    Button commitButton;

    private PublicBean<List<Order.VoucherItem>> callback;
    private Order order;

    List<Order.VoucherItem> vouchers;
    VoucherSelectAdapter adapter;

    public CouponDialog(Context context, Order order, PublicBean<List<Order.VoucherItem>> callback) {
        super(context);
        // Back presses do not close the dialog, and the callback fires only through the commit
        // path.
        setCancelable(false);
        this.order = order;
        this.callback = callback;
        setContentView(inflater.inflate(ResourceUtil.getLayoutId(context, "trl_coupon_layout"), null));

        amountView = contentView.findViewById(ResourceUtil.getViewId(context, "tv_order_amount_trl"));
        couponAmountView = contentView.findViewById(ResourceUtil.getViewId(context, "tv_coupon_amount_trl"));
        voucherList = contentView.findViewById(ResourceUtil.getViewId(context, "lv_chose_trl"));
        commitButton = contentView.findViewById(ResourceUtil.getViewId(context, "bt_commit_trl"));
        commitButton.setOnClickListener(this);

        setTitleText("選擇代金券");
        // The stored amount is divided by 100 before display, so 1999 is shown as 19.99 after the
        // points-name prefix.
        amountView.setText(StorageKeys.POINTS_NAME + MoneyUtil.divide(this.order.getAmount(), 100d, 2));
        Order.Voucher voucher = this.order.getVoucher();
        vouchers = voucher.getVoucherlist();
        // This list holds the same item objects as vouchers. The extra entry appended below stays
        // out of vouchers, while a checked flag set on a shared item is still seen in
        // returnSelection.
        List<Order.VoucherItem> choices = new ArrayList<>(vouchers);
        // The extra entry is built from a fixed constant, and returnSelection compares getMoney
        // against that same constant.
        choices.add(new Order.VoucherItem(-149654993));

        adapter = new VoucherSelectAdapter(context, ResourceUtil.getLayoutId(context, "trl_item_cupon_chose_layout"), this.order, couponAmountView,
                choices);
        voucherList.setAdapter(adapter);
    }

    /**
     * Dismisses first, then passes a fresh list, possibly empty, of the checked items in vouchers
     * whose money differs from the extra entry's constant.
     */
    private void returnSelection() {
        this.dismiss();
        List<Order.VoucherItem> checked = new ArrayList<>();
        for (Order.VoucherItem voucherItem : vouchers) {
            if (voucherItem.isChecked() && voucherItem.getMoney() != -149654993) {
                checked.add(voucherItem);
            }
        }
        callback.onCallback(checked);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == commitButton.getId()) {
            // Both sides are in display units and the test is strictly greater. With an amount of
            // 5000 (50.00), a selected total of 60 prompts, while exactly 50 returns at once.
            if (adapter.getSelectedTotal() > MoneyUtil.divide(order.getAmount(), 100d, 2)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                // The message warns that voucher value above the order amount is not returned, and
                // confirming still returns the selection.
                builder.setMessage("代金券金額大於訂單金額部分不返還");
                builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        returnSelection();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancel closes only the alert, so the voucher dialog stays open for a new
                        // choice.
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            } else {
                returnSelection();
            }
        }
    }
}
