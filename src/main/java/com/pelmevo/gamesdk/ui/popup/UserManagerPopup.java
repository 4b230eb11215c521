/*
 * Lists the accounts saved in UserStore in a dropdown, newest first, and lets the user pick one or
 * delete one. The constructor makes the window focusable and closable by outside touch, inflates
 * its layout and calls loadUsers. loadUsers snapshots the store into a reversed list and binds it
 * through a CommonListAdapter. Picking a row dismisses the pop-up and passes the User to the
 * PublicBean callback. The delete icon removes the User from the store and dismisses without
 * calling the callback.
 */
package com.pelmevo.gamesdk.ui.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelmevo.gamesdk.analytics.UserStore;
import com.pelmevo.gamesdk.bean.PublicBean;
import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.widget.adapter.CommonListAdapter;
import com.pelmevo.gamesdk.ui.widget.adapter.CommonViewHolder;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class UserManagerPopup extends PopupWindow  {
    Context context;
    PublicBean<User> callback;
    View contentView;
    ListView userListView;
    public UserManagerPopup(Context context, PublicBean<User> callback) {
        this.context=context;
        this.callback=callback;

        // With focus and outside touch enabled, a tap beside the list closes the pop-up.
        this.setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        contentView=View.inflate(context, ResourceUtil.getLayoutId(this.context,"trl_user_manager_popupwindow"),null);
        setContentView(contentView);

        userListView=contentView.findViewById(ResourceUtil.getViewId(this.context,"listv_login_userlist_trl"));
        loadUsers();
    }

    private void loadUsers() {

        List<User> allUsers=UserStore.getInstance().getUsers();
        // 倒序显示已保存的账号
        List<User> newestFirst=new ArrayList<>();
        for(User item:allUsers){
            // Inserting at index 0 reverses the order: a stored [a, b, c] becomes [c, b, a]. The
            // list is built once, so later store changes are not reflected in this adapter.
            newestFirst.add(0,item);
        }
        userListView.setAdapter(new CommonListAdapter<User>(context, ResourceUtil.getLayoutId(context,"trl_item_usermeanagerpopupwindow_layout"),newestFirst) {
            @Override
            protected void convert(CommonViewHolder holder, User item, int position) {
                holder.setText(ResourceUtil.getViewId(context,"tv_name_itemusermanager_trl"),item.getUsername());
                ImageView typeIcon=holder.getView(ResourceUtil.getViewId(context,"image_usertype_itemusermanager_trl"));

                // 按账号类型选择图标
                Drawable drawable = null;
                if (item.getType() == 0) {
                    drawable = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ic_usertype_youke_trl"));

                } else if (item.getType() == 1) {
                    // Type 1 picks a drawable whose name ends in the template type from the SDK
                    // config, so this icon follows the configured template; any type other than 0
                    // or 1 gets the phone icon.
                    drawable = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ic_float_no_transparent_trl_" + SdkManager.getInstance().getConfig().getTplType()));
                } else {
                    drawable = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ic_usertype_phone_trl"));
                }
                typeIcon.setImageDrawable(drawable);
                // Resets alpha to fully opaque (255) on whichever drawable was chosen.
                typeIcon.getDrawable().setAlpha(255);

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        callback.onCallback(item);
                    }
                });

                holder.setOnClickListener(ResourceUtil.getViewId(context,"image_de_itemusermanager_trl"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting closes the pop-up rather than refreshing the rows, since the
                        // adapter holds its own reversed copy.
                        UserStore.getInstance().removeUser(item);
                        dismiss();
                    }
                });
            }
        });
    }

}
