/*
 * Lists vouchers in recycled rows, filling in price, name, description and end time from each
 * item. A badge image is chosen by the adapter-wide status fixed at construction. setItems swaps
 * the backing list and refreshes.
 */
package com.pelmevo.gamesdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevo.gamesdk.bean.CanuseCommonBean;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import java.util.ArrayList;

public class VoucherAdapter extends BaseAdapter {

    private Context context;
    /**
     * Fixed for the adapter's lifetime, so every row gets the same badge.
     */
    private int status;
    private ArrayList<CanuseCommonBean.VoucherItem> items;

    public VoucherAdapter(Context context, int status, ArrayList<CanuseCommonBean.VoucherItem> items) {
        this.context = context;
        this.status = status;
        this.items = items;
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged, so getCount and getView run again
     * on the new data.
     */
    public void setItems(ArrayList<CanuseCommonBean.VoucherItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Same as items.size(); items must be non-null.
        return items.isEmpty() ? 0 : items.size();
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
        ViewHolder viewHolder = null;
        // Inflation and findViewById happen only for a new row; recycled rows reuse the ViewHolder
        // stored in their tag.
        if (convertView == null) {
            convertView = View.inflate(context, ResourceUtil.getLayoutId(context, "trl_item_canuse_common_layout"), null);
            viewHolder = new ViewHolder();
            viewHolder.priceView = convertView.findViewById(ResourceUtil.getViewId(context, "tv_price_trl"));
            viewHolder.nameView = convertView.findViewById(ResourceUtil.getViewId(context, "tv_name_trl"));
            viewHolder.descView = convertView.findViewById(ResourceUtil.getViewId(context, "tv_des_trl"));
            viewHolder.timeView = convertView.findViewById(ResourceUtil.getViewId(context, "tv_time_trl"));
            viewHolder.signView = convertView.findViewById(ResourceUtil.getViewId(context, "iv_sign_trl"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CanuseCommonBean.VoucherItem item = items.get(position);
        viewHolder.priceView.setText(item.getMoney());
        viewHolder.nameView.setText(item.getName());
        viewHolder.descView.setText(item.getDesc());
        viewHolder.timeView.setText(item.getEtime());

        // Status 1 shows drawable ic_yishiyong_trl and status 2 shows ic_yiguoqi_trl; any other
        // value sets no image, so the row keeps whatever the layout's ImageView holds.
        if (status == 1) {
            viewHolder.signView.setImageResource(ResourceUtil.getDrawableId(context, "ic_yishiyong_trl"));
        } else if (status == 2) {
            viewHolder.signView.setImageResource(ResourceUtil.getDrawableId(context, "ic_yiguoqi_trl"));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView priceView;
        TextView nameView;
        TextView descView;
        TextView timeView;
        ImageView signView;
    }
}
