/*
 * Shows payment records, one per row: order number, time, an amount scaled down from the stored
 * value, and a payment-type line built from the order's normal and voucher portions. Rows are
 * recycled through a holder kept in the view tag.
 */
package com.pelmevo.gamesdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmevo.gamesdk.bean.PayRecord;
import com.pelmevo.gamesdk.constants.StorageKeys;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import java.util.ArrayList;

public class RecordAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PayRecord.OrderItem> orders;

    public RecordAdapter(Context context, ArrayList<PayRecord.OrderItem> orders) {
        this.context = context;
        this.orders = orders;
    }

    /**
     * Replaces the list reference rather than copying it; notifyDataSetChanged then makes the list
     * view query getCount and getView again.
     */
    public void setOrders(ArrayList<PayRecord.OrderItem> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.isEmpty() ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder viewHolder = null;
        // Only a fresh row inflates the layout and finds its views; a recycled convertView already
        // carries its RecordViewHolder in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, ResourceUtil.getLayoutId(context, "trl_item_record_layout"), null);
            viewHolder = new RecordViewHolder();
            viewHolder.orderNumView = convertView.findViewById(ResourceUtil.getViewId(context, "tv_order_num_trl"));
            viewHolder.timeView = convertView.findViewById(ResourceUtil.getViewId(context, "tv_order_time_trl"));
            viewHolder.amountView = convertView.findViewById(ResourceUtil.getViewId(context, "tv_order_amount_trl"));
            viewHolder.payTypeView = convertView.findViewById(ResourceUtil.getViewId(context, "tv_order_paytye_trl"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecordViewHolder) convertView.getTag();
        }

        PayRecord.OrderItem item = orders.get(position);
        viewHolder.orderNumView.setText(item.getOrderid());
        viewHolder.timeView.setText(item.getCtime());
        // Dividing by 100.0 gives a double, e.g. 1250 becomes 12.5 and 1200 becomes 12.0;
        // POINTS_NAME is appended after it.
        double amount = item.getMoney() / 100.0;
        viewHolder.amountView.setText(amount + StorageKeys.POINTS_NAME);
        // Both portions must be non-null and both amounts integer strings; otherwise the getter
        // call or parseInt throws out of getView.
        int normalAmount = Integer.parseInt(item.getNomal().getAmount());
        int voucherAmount = Integer.parseInt(item.getVoucher().getAmount());
        String normalPayid = item.getNomal().getPayid();
        String voucherPayid = item.getVoucher().getPayid();
        // Each positive portion contributes its payid followed by 支付; e.g. a normal amount of 500
        // with a voucher amount of 0 shows only the normal payid.
        if (normalAmount > 0 && voucherAmount > 0) {
            viewHolder.payTypeView.setText(normalPayid + "支付+" + voucherPayid + "支付");
        } else if (normalAmount > 0 && voucherAmount <= 0) {
            viewHolder.payTypeView.setText(normalPayid + "支付");
        } else if (normalAmount <= 0 && voucherAmount > 0) {
            viewHolder.payTypeView.setText(voucherPayid + "支付");
        } else {
            // Clearing the text matters because a recycled row would otherwise keep the previous
            // order's payment type.
            viewHolder.payTypeView.setText("");
        }
        return convertView;
    }

    static class RecordViewHolder {
        TextView orderNumView;
        TextView timeView;
        TextView amountView;
        TextView payTypeView;
    }
}
