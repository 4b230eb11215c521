/*
 * Lets the user tick vouchers against one order and keeps a points label in step with the ticked
 * total. Checked state lives on the VoucherItem objects, so the caller's list is changed in place.
 * Each click runs the selection rules, refreshes the rows and rewrites the label. The entry whose
 * money is -149654993 is exclusive: choosing it unticks every other entry and sets the label to
 * zero.
 */
package com.pelmevo.gamesdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelmevo.gamesdk.bean.Order;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.ui.widget.adapter.CommonListAdapter;
import com.pelmevo.gamesdk.ui.widget.adapter.CommonViewHolder;
import com.pelmevo.gamesdk.utils.MoneyUtil;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import java.util.List;

public class VoucherSelectAdapter extends CommonListAdapter<Order.VoucherItem> {
    private Order order;

    private TextView pointsView;

    private List<Order.VoucherItem> vouchers;

    //构造函数
    public VoucherSelectAdapter(Context context, int layoutId, Order order, TextView view, List<Order.VoucherItem> datas) {
        super(context, layoutId, datas);
        this.order = order;
        this.pointsView = view;
        this.vouchers = datas;
        //进来就清空所有选择
        clearSelection();
        pointsView.setText("點數"+ MoneyUtil.toTwoDecimalString(getSelectedTotal()));
    }

    //这里计算所有选择的钱
    public double getSelectedTotal() {
        double total = 0;
        for (Order.VoucherItem item : vouchers) {
            if (item.isChecked()) {
                total = MoneyUtil.add(total, item.getMoney());
            }
        }
        return total;
    }

    @Override
    protected void convert(CommonViewHolder holder, Order.VoucherItem item, int position) {
        TextView cutView = holder.getView(ResourceUtil.getViewId(context, "tv_cut_trl"));
        TextView descView = holder.getView(ResourceUtil.getViewId(context, "tv_des_trl"));
        CheckBox checkBox = holder.getView(ResourceUtil.getViewId(context, "cb_chose_trl"));

        double money = item.getMoney();
        cutView.setText(money == -149654993 ? "不使用代金券" : "省" + item.getMoney() + "點數:");
        descView.setText(item.getDesc());
        checkBox.setChecked(item.isChecked());

        //设置点击事件
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a ticked item, the -149654993 entry included, just unticks it and falls
                // through to the refresh below.
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    //选择了不使用代金券
                    if (money == -149654993) {
                        for (Order.VoucherItem voucher : vouchers) {
                            voucher.setChecked(false);
                        }
                        item.setChecked(true);
                        pointsView.setText("點數0.00");
                        notifyDataSetChanged();
                        return;
                    }

                    //选择了别的
                    clearNoVoucherSelection();
                    // Checks run in order: at most 5 picks; then the total ticked before this pick
                    // must be under the order amount divided by 100; then a single voucher at or
                    // above that limit is allowed only as the first pick. E.g. an amount of 5000
                    // gives a limit of 50: with 30 ticked, a 20 voucher is accepted and brings the
                    // total to 50, and the next pick is refused.
                    if (countSelected() >= 5) {
                        ToastPresenter.showToast("最多選5張，不能再選擇了");
                    } else if (getSelectedTotal() >= order.getAmount() / 100) {
                        ToastPresenter.showToast("已經超過訂單金額，不能再選擇了");
                    } else if (item.getMoney() >= order.getAmount() / 100 && countSelected() > 0) {
                        ToastPresenter.showToast("有單張超過訂單金額，請重新選擇");
                    } else {
                        item.setChecked(true);
                    }
                }
                notifyDataSetChanged();
                pointsView.setText("點數"+ MoneyUtil.toTwoDecimalString(getSelectedTotal()));
            }
        });
    }

    public int countSelected() {
        int count = 0;
        for (Order.VoucherItem i : vouchers) {
            if (i.isChecked()) count++;
        }
        return count;
    }

    //当选了别的，就清除不使用代金券的选择
    public void clearNoVoucherSelection() {
        for (Order.VoucherItem item : vouchers) {
            if (item.getMoney() == -149654993)
                item.setChecked(false);
        }
    }

    public void clearSelection() {
        for (Order.VoucherItem item : vouchers) {
            item.setChecked(false);
        }
        notifyDataSetChanged();
    }
}
