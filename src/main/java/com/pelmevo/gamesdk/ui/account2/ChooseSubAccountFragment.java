/*
 * Lists the current user's sub-accounts and returns the tapped one to the calling activity unless
 * its status blocks it. rows is the adapter's data. refreshRows rebuilds it from user.getSuser()
 * in the same order and then notifies the adapter, so a row position is also an index into that
 * list. The add button launches the add-child page, and onActivityResult appends the sub-account
 * it returns to the user's own list before rebuilding the rows.
 */
package com.pelmevo.gamesdk.ui.account2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevo.gamesdk.bean.PublicBean;
import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.activity.ContainerActivity;
import com.pelmevo.gamesdk.ui.adapter.MenuAdapter;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Action 24, started by the login for the sub-account choice: the page form of
 * BigUserSucceedDialog. A usable sub-account ends the page with RESULT_OK and the "SuserBean"
 * extra; "add" opens AddChildFragment (action 25), whose result joins the list.
 */
public class ChooseSubAccountFragment extends BaseFragment {
    /**
     * Read once in initViews. Its sub-account list is both the source of the rows and what the
     * click handler indexes, and it is changed in place when a sub-account is added.
     */
    private User user;
    private final List<PublicBean<String>> rows = new ArrayList<>();
    private MenuAdapter adapter;

    @Override
    public String getLayoutName() {
        return "trl_user_center_layout";
    }

    @Override
    public void initViews() {
        setTitle("選擇子賬號");
        user = SdkManager.getInstance().getCurrentUser();
        TextView account = rootView.findViewById(ResourceUtil.getViewId(context, "trl_user_center_layout_account"));
        account.setText("賬號：" + user.getUsername());
        TextView addButton = rootView.findViewById(ResourceUtil.getViewId(context, "trl_user_center_layout_button"));
        addButton.setText("添加小號");
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContainerActivity.launch(activity, ContainerActivity.ACTION_ADD_CHILD);
            }
        });
        ListView list = rootView.findViewById(ResourceUtil.getViewId(context, "trl_user_center_layout_menu"));
        adapter = new MenuAdapter(context, ResourceUtil.getLayoutId(context, "trl_item_user_center_menu"), rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes getSuser() directly, which works because refreshRows adds
                // exactly one row per entry, in the same order.
                User.SuserBean suser = user.getSuser().get(position);
                int status = suser.getStatus();//用戶狀態 0 禁號，1可用，2 上架
                if (status == 0) {
                    ToastPresenter.showToast("該小號禁號中！請聯繫客服");
                } else if (status == 2) {
                    ToastPresenter.showToast("該小號出售中！如需登入請先取消出售");
                } else {
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("SuserBean", suser));
                    activity.finish();
                }
            }
        });
        // This must run after the adapter is created above, because refreshRows ends by notifying
        // it.
        refreshRows();
    }

    private void refreshRows() {
        rows.clear();
        // A null list leaves no rows, so the click handler never indexes it.
        if (user.getSuser() != null) {
            for (User.SuserBean suser : user.getSuser()) {
                rows.add(new PublicBean<String>(suser.getSname(),
                        suser.getStatus() == 0 ? "禁號中" : suser.getStatus() == 2 ? "出售中" : "進入遊戲&gt;&gt;"));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by the add-child action number used as the request code; a
        // cancelled add changes nothing.
        if (requestCode == ContainerActivity.ACTION_ADD_CHILD && resultCode == Activity.RESULT_OK) {
            user.getSuser().add((User.SuserBean) data.getSerializableExtra("SuserBean"));
            refreshRows();
        }
    }
}
