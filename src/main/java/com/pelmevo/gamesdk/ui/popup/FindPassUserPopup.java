/*
 * Shows a pop-up list of account names for the password recovery flow and hands the tapped name
 * back to the caller. The constructor sizes the window, inflates its layout by resource name and
 * fills the list through a CommonListAdapter. Each row click dismisses the window before invoking
 * the PublicBean callback with that row's string.
 */
package com.pelmevo.gamesdk.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelmevo.gamesdk.bean.PublicBean;
import com.pelmevo.gamesdk.ui.widget.adapter.CommonListAdapter;
import com.pelmevo.gamesdk.ui.widget.adapter.CommonViewHolder;
import com.pelmevo.gamesdk.utils.DensityUtil;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import java.util.List;

public class FindPassUserPopup extends PopupWindow {

    Context context;
    View contentView;
    ListView userListView;
    public FindPassUserPopup(Context context, List<String> names, PublicBean<String> callback) {
        this.context=context;

        // Full screen width with content-wrapped height, so the list spans the display
        // horizontally and its height grows with the number of names.
        setWidth(DensityUtil.getScreenWidth(context));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        contentView=View.inflate(context, ResourceUtil.getLayoutId(this.context,"trl_findpass_selectuser_popupwindow"),null);
        setContentView(contentView);

        userListView=contentView.findViewById(ResourceUtil.getViewId(this.context,"listv_login_userlist_trl"));
        userListView.setAdapter(new CommonListAdapter<String>(context, ResourceUtil.getLayoutId(context,"trl_item_findpass_selectuser_popupwindow_layout"),names) {
            @Override
            protected void convert(CommonViewHolder holder, String item, int position) {
                holder.setText(ResourceUtil.getViewId(context,"tv_name_itemusermanager_trl"),item);
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Dismissing first means the callback runs with the pop-up already closed.
                       dismiss();
                       callback.onCallback(item);
                    }
                });

            }
        });
    }
}
