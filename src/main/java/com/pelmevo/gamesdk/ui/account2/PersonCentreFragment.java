/*
 * Shows a menu of account pages whose rows are built only when the presenter delivers a
 * PersonCentre through onPersonCentre. rows and actions are parallel lists filled by addRow, so a
 * tapped position picks both the label and the ContainerActivity action to launch. Every launch
 * carries the loaded PersonCentre and index 0 as extras. Any activity result triggers a new load,
 * which clears and rebuilds both lists.
 */
package com.pelmevo.gamesdk.ui.account2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevo.gamesdk.bean.PersonCentre;
import com.pelmevo.gamesdk.bean.PublicBean;
import com.pelmevo.gamesdk.callback.PersonCentreCallback;
import com.pelmevo.gamesdk.presenter.PersonCentrePresenter;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.activity.ContainerActivity;
import com.pelmevo.gamesdk.ui.adapter.MenuAdapter;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Action 8, opened by the float ball's account entry: the person centre. It loads the
 * PersonCentre and lists the account pages, each opened with the "PersonCentre" argument (and
 * "index" 0 for the first stage of account deletion). A page's result reloads the centre.
 */
public class PersonCentreFragment extends BaseFragment implements PersonCentreCallback {
    private PersonCentrePresenter presenter;
    private ListView menuList;
    /**
     * Set in onPersonCentre before any row exists, so it is non-null whenever a row can be tapped.
     */
    private PersonCentre personCentre;
    private final List<PublicBean<String>> rows = new ArrayList<>();
    private final List<Integer> actions = new ArrayList<>();

    @Override
    public String getLayoutName() {
        return "trl_user_center_layout";
    }

    @Override
    public void initViews() {
        setTitle("個人中心");
        TextView account = rootView.findViewById(ResourceUtil.getViewId(context, "trl_user_center_layout_account"));
        account.setText("賬號：" + SdkManager.getInstance().getCurrentUser().getUsername());
        menuList = rootView.findViewById(ResourceUtil.getViewId(context, "trl_user_center_layout_menu"));
        menuList.setAdapter(new MenuAdapter(context, ResourceUtil.getLayoutId(context, "trl_item_user_center_menu"), rows));
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle extras = new Bundle();
                extras.putSerializable("PersonCentre", personCentre);
                // index 0 is sent with every action, not only with account deletion.
                extras.putInt("index", 0);
                ContainerActivity.launchWithExtras(activity, actions.get(position), extras);
            }
        });
        // The presenter is created here and reused by onActivityResult to reload the centre.
        presenter = new PersonCentrePresenter(this);
        presenter.loadPersonCentre();
    }

    @Override
    public void onPersonCentre(PersonCentre personCentre) {
        this.personCentre = personCentre;
        // Both lists are cleared together, so a repeated load does not append duplicate rows and
        // positions stay aligned.
        rows.clear();
        actions.clear();
        // An empty or null mobile shows the unbound label instead of a number.
        boolean phoneBound = !TextUtils.isEmpty(personCentre.getMobile());
        addRow("綁定手機", phoneBound ? personCentre.getMobile() : "未綁定", ContainerActivity.ACTION_BIND_PHONE);
        addRow("綁定郵箱", "", ContainerActivity.ACTION_BIND_EMAIL);
        addRow("綁定賬號", "", ContainerActivity.ACTION_BIND_USER);
        addRow("修改密碼", "", ContainerActivity.ACTION_CHANGE_PASSWORD);
        // Only isadult == 1 counts as verified, and that row then opens the verified info page.
        // Any other value shows the orange HTML label and opens identity verification.
        boolean adult = personCentre.getIsadult() == 1;
        addRow("實名認證", adult ? "已認證" : "<font color=\"#FF661A\">未認證</font>",
                adult ? ContainerActivity.ACTION_AUTH_INFO : ContainerActivity.ACTION_IDENTITY);
        addRow("我的代金券", "可使用 " + personCentre.getVoucher_unused(), ContainerActivity.ACTION_MY_VOUCHER);
        addRow("儲值記錄", "", ContainerActivity.ACTION_RECHARGE_RECORD);
        addRow("添加小號", "", ContainerActivity.ACTION_ADD_CHILD);
        addRow("幫助中心", "", ContainerActivity.ACTION_HELP_CENTER);
        addRow("註銷賬號", "", ContainerActivity.ACTION_DELETE_ACCOUNT);
        ((MenuAdapter) menuList.getAdapter()).notifyDataSetChanged();
    }

    private void addRow(String title, String subtitle, int action) {
        rows.add(new PublicBean<String>(title, subtitle));
        actions.add(action);
    }

    @Override
    public void onPersonCentreError(String message) {
        ToastPresenter.showToast(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload does not check requestCode or resultCode, so returning from any page, even by
        // cancelling, refreshes the bindings and voucher count.
        presenter.loadPersonCentre();
    }
}
