/*
 * Binds each menu entry into a list row, with its group name as the title and its name, rendered
 * from HTML, as the subtitle.
 */
package com.pelmevo.gamesdk.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelmevo.gamesdk.bean.PublicBean;
import com.pelmevo.gamesdk.ui.widget.adapter.CommonListAdapter;
import com.pelmevo.gamesdk.ui.widget.adapter.CommonViewHolder;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import java.util.List;

public class MenuAdapter extends CommonListAdapter<PublicBean<String>> {
    private List<PublicBean<String>> menuItems;

    public MenuAdapter(Context context, int layoutId, List<PublicBean<String>> menuItems) {
        super(context, layoutId, menuItems);
        this.menuItems = menuItems;
    }

    @Override
    protected void convert(CommonViewHolder holder, PublicBean<String> bean, int position) {
        // View ids are looked up by resource name through ResourceUtil, so the layout passed as
        // layoutId must contain both named views.
        TextView titleView = holder.getView(ResourceUtil.getViewId(context , "trl_item_user_center_menu_title"));
        TextView subtitleView = holder.getView(ResourceUtil.getViewId(context , "trl_item_user_center_menu_title2"));
        titleView.setText(bean.getGroupName());
        // TextUtils.isEmpty covers both null and empty names; these show as an empty subtitle
        // instead of being handed to Html.fromHtml.
        subtitleView.setText(TextUtils.isEmpty(bean.getName()) ? "" : Html.fromHtml(bean.getName()));
    }
}
