/*
 * A page that checks the old password, the new one and its confirmation, then calls
 * ChangePasswordPresenter. The presenter is built with this fragment as its UserInfoCallback, and
 * onUserInfo finishes the hosting activity.
 */
package com.pelmevo.gamesdk.ui.account2;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.callback.UserInfoCallback;
import com.pelmevo.gamesdk.presenter.ChangePasswordPresenter;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.ResourceUtil;

/**
 * Action 10: the old password, the new one twice, sent through ChangePasswordPresenter; the page
 * closes once the presenter reports the updated user.
 */
public class ChangePasswordFragment extends BaseFragment implements UserInfoCallback, View.OnClickListener {
    private EditText oldInput, newInput, confirmInput;
    private ChangePasswordPresenter presenter;

    @Override
    public String getLayoutName() {
        return "trl_change_password_layout";
    }

    @Override
    public void initViews() {
        setTitle("修改密碼");
        // context and rootView come from BaseFragment and are expected to be set before initViews
        // runs.
        presenter = new ChangePasswordPresenter(context, this);
        oldInput = rootView.findViewById(ResourceUtil.getViewId(context, "trl_change_password_layout_old"));
        newInput = rootView.findViewById(ResourceUtil.getViewId(context, "trl_change_password_layout_new"));
        confirmInput = rootView.findViewById(ResourceUtil.getViewId(context, "trl_change_password_layout_confirm"));
        rootView.findViewById(ResourceUtil.getViewId(context, "trl_change_password_layout_commit")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Unlike the login dialog, these fields are not trimmed, so spaces count as part of a
        // password. The checks run in order (old empty, new empty, mismatch), and only the first
        // failure shows a toast. An empty confirmation is caught as a mismatch because the new
        // password is non-empty by then.
        String oldPassword = oldInput.getText().toString();
        String newPassword = newInput.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastPresenter.showToast("請輸入舊密碼");
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastPresenter.showToast("請輸入新密碼");
        } else if (!newPassword.equals(confirmInput.getText().toString())) {
            ToastPresenter.showToast("兩次輸入的密碼不一致");
        } else {
            presenter.changePassword(oldPassword, newPassword);
        }
    }

    @Override
    public void onUserInfo(User user) {
        // Success finishes the whole hosting activity, not just this fragment.
        activity.finish();
    }
}
