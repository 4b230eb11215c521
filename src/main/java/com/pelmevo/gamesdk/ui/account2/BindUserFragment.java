/*
 * Attaches a username and password to the current user's account. onClick checks the two fields in
 * order and puts an error on the first empty one. If both are filled, it sends the username and
 * encrypted password through AccountApi.thirdPartyLogin. On success, the decrypted user from the
 * response supplies token, username and type. These, the new secret and the encrypted password are
 * copied into SdkManager's current user, which UserStore saves before the screen navigates back. A
 * toggle icon switches the password field between hidden and visible.
 */
package com.pelmevo.gamesdk.ui.account2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelmevo.gamesdk.analytics.UserStore;
import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.bean.LoginBean;
import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.CryptoUtils;
import com.pelmevo.gamesdk.utils.DensityUtil;
import com.pelmevo.gamesdk.utils.ResourceUtil;
import com.pelmevo.gamesdk.utils.JsonUtils;
import com.pelmevo.gamesdk.utils.rx.RetryWithDelay;
import com.pelmevo.gamesdk.utils.rx.RxTransformers;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

import java.util.HashMap;
import java.util.Map;

public class BindUserFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Both views use this fragment's onClick; they are set in bindViews.
     */
    View commitButton, passwordToggle;
    EditText userNameInput, passwordInput;

    private void bindViews(Context context) {
        commitButton = rootView.findViewById(ResourceUtil.getViewId(context, "bt_bind_user_commit_jjyx"));
        passwordToggle = rootView.findViewById(ResourceUtil.getViewId(context, "iv_bind_user_jjyx"));
        userNameInput = rootView.findViewById(ResourceUtil.getViewId(context, "et_bind_user_name_jjyx"));
        passwordInput = rootView.findViewById(ResourceUtil.getViewId(context, "et_bind_user_pass_jjyx"));

        setListeners();
    }

    private void setListeners() {
        commitButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        setTitle("綁定賬號");

        bindViews(context);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == commitButton.getId()) {
            // Set to the first empty field so the focus step after the if-chain can move to it.
            EditText targetInput;
            String username = userNameInput.getText().toString();
            String password = passwordInput.getText().toString();

            // Fields are not trimmed, so input of only spaces passes these checks.
            if (TextUtils.isEmpty(username)) {
                targetInput = userNameInput;
                targetInput.setError("用戶名不能為空");
            } else if (TextUtils.isEmpty(password)) {
                targetInput = passwordInput;
                targetInput.setError("密碼不能為空");
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                // The outgoing password and the stored copy below are both coded with
                // CryptoUtils.encrypt.
                params.put("passwd", CryptoUtils.encrypt(password));

                // Retried through RetryWithDelay(4, 500), with a loading dialog on the activity
                // while it runs.
                AccountApi.getInstance().thirdPartyLogin(params)
                        .retryWhen(new RetryWithDelay(4, 500))
                        .compose(new RxTransformers().withLoadingDialog(activity, "正在綁定..."))
                        .subscribe(new SafeSubscriber<BaseResponse<LoginBean>>() {
                            @Override
                            public void handleResponse(BaseResponse<LoginBean> response) {
                                if (response.isSuccess()) {

                                    LoginBean loginBean = response.getResult();
                                    // The user payload is decrypted with the secret sent alongside
                                    // it, then parsed with Gson.
                                    String userJson = CryptoUtils.decrypt(loginBean.getUser(), loginBean.getSecrect());
                                    User loginUser = JsonUtils.gson.fromJson(userJson, User.class);
                                    User currentUser = SdkManager.getInstance().getCurrentUser();

                                    // All fields are copied before saveUser, so the stored user
                                    // matches the new login.
                                    currentUser.setPasswd(CryptoUtils.encrypt(password));
                                    currentUser.setSecrect(loginBean.getSecrect());
                                    SdkManager.getInstance().setLoginBean(loginBean);
                                    currentUser.setToken(loginUser.getToken());
                                    currentUser.setUsername(loginUser.getUsername());
                                    currentUser.setType(loginUser.getType());

                                    // Saves the updated current user through UserStore.
                                    UserStore.getInstance().saveUser(currentUser);

                                    ToastPresenter.showMessage("綁定成功");
                                    // Leaves through back navigation, so no activity result is
                                    // set.
                                    activity.onBackPressed();
                                } else {
                                    ToastPresenter.showToast(response.getMessage());
                                }
                            }
                        });
                // The request path returns here, so only a validation failure reaches the focus
                // lines.
                return;
            }
            // Moves focus to the field that just received the error.
            targetInput.setFocusable(true);
            targetInput.requestFocus();
        } else if (v.getId() == passwordToggle.getId()) {
            // The toggle's selected state is the value passed to setPasswordVisible.
            passwordToggle.setSelected(!passwordToggle.isSelected());
            DensityUtil.setPasswordVisible(passwordInput, passwordToggle.isSelected());
        }
    }

    @Override
    public String getLayoutName() {
        return "trl_bind_user_layout";
    }
}
