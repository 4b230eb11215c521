/*
 * A tabbed login dialog where three tabs switch between an account/password panel, a phone/SMS
 * panel and a panel holding a RegisterLayout. A single onClick tells every clickable view apart by
 * reference. Each login action first checks its inputs, then the agreement box, and only then
 * calls LoginPresenter, which is built with this dialog as its BaseCallback. Sending the SMS code
 * goes straight to AccountApi and skips the agreement check. The accounts saved in UserStore feed
 * both the quick-login dropdown and the lost-password name picker.
 */
package com.pelmevo.gamesdk.ui.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmevo.gamesdk.analytics.UserStore;
import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.bean.PublicBean;
import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.callback.BaseCallback;
import com.pelmevo.gamesdk.presenter.LoginPresenter;
import com.pelmevo.gamesdk.ui.dialog.BaseDialog;
import com.pelmevo.gamesdk.ui.popup.FindPassUserPopup;
import com.pelmevo.gamesdk.ui.popup.UserManagerPopup;
import com.pelmevo.gamesdk.ui.view.SelectCountryCodeView;
import com.pelmevo.gamesdk.ui.widget.AgreementCheckView;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.ResourceUtil;
import com.pelmevo.gamesdk.utils.rx.RxTransformers;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel's login: account and password (with the saved accounts and the lost-password
 * account picker), phone and SMS code, guest, and the account register form. Each waits for the
 * user agreement to be ticked.
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener, BaseCallback {
    private final Activity activity;
    private final LoginPresenter presenter;
    private final AgreementCheckView agreementCheck;
    private final View accountPanel, phonePanel, registerPanel;
    private final View accountTab, phoneTab, registerTab;
    private final EditText accountEdit, passwordEdit, phoneEdit, codeEdit;
    private final SelectCountryCodeView countryCode;
    private final TextView sendCodeView;
    private final View usersButton, forgetView, loginButton, phoneLoginButton, guestButton;

    public LoginDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        presenter = new LoginPresenter(this);
        contentView = inflater.inflate(ResourceUtil.getLayoutId(activity, "trl_login_layout"), null);
        setContentView(contentView);
        agreementCheck = find("trl_login_agreement");
        accountTab = find("tv_login_tab_account_trl");
        phoneTab = find("tv_login_tab_phone_trl");
        registerTab = find("tv_login_tab_register_trl");
        accountPanel = find("ll_login_account_trl");
        phonePanel = find("ll_login_phone_trl");
        registerPanel = find("fl_login_register_trl");
        accountEdit = find("et_login_account_trl");
        passwordEdit = find("et_login_password_trl");
        usersButton = find("image_login_users_trl");
        forgetView = find("tv_login_forget_trl");
        loginButton = find("bt_login_go_trl");
        countryCode = find("trl_sel_country");
        phoneEdit = find("et_login_phone_trl");
        codeEdit = find("et_login_code_trl");
        sendCodeView = find("tv_login_send_code_trl");
        phoneLoginButton = find("bt_login_phone_go_trl");
        guestButton = find("tv_login_guest_trl");
        ((FrameLayout) registerPanel).addView(new RegisterLayout(activity));
        // One listener serves all nine views, and onClick picks the branch by identity.
        for (View v : new View[]{accountTab, phoneTab, registerTab, usersButton, forgetView, loginButton, sendCodeView, phoneLoginButton, guestButton}) {
            v.setOnClickListener(this);
        }
        // The dialog opens on the account tab.
        showPanel(accountTab);
    }

    /**
     * The cast is unchecked, and its type comes from the field being assigned. If an id names a
     * view of another type, a ClassCastException is thrown at that assignment, not inside this
     * method.
     */
    @SuppressWarnings("unchecked")
    private <V extends View> V find(String id) {
        return (V) contentView.findViewById(ResourceUtil.getViewId(activity, id));
    }

    /**
     * Exactly one tab is selected and exactly one panel visible, chosen by reference. A view that
     * is none of the three tabs would deselect and hide them all.
     */
    private void showPanel(View tab) {
        accountTab.setSelected(tab == accountTab);
        phoneTab.setSelected(tab == phoneTab);
        registerTab.setSelected(tab == registerTab);
        accountPanel.setVisibility(tab == accountTab ? View.VISIBLE : View.GONE);
        phonePanel.setVisibility(tab == phoneTab ? View.VISIBLE : View.GONE);
        registerPanel.setVisibility(tab == registerTab ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the warning toast when the box is not ticked and returns the box state, so each caller
     * guards its action with a single if.
     */
    private boolean agreed() {
        if (!agreementCheck.isAgreed()) {
            ToastPresenter.showToast("請先閱讀並同意用戶協議");
        }
        return agreementCheck.isAgreed();
    }

    @Override
    public void onClick(View v) {
        // The account and phone tabs switch freely. The register tab opens only while the
        // agreement is ticked.
        if (v == accountTab || v == phoneTab) {
            showPanel(v);
        } else if (v == registerTab) {
            if (agreed()) {
                showPanel(v);
            }
        } else if (v == usersButton) {
            // The agreement is checked only after a saved user is picked. With the box unticked,
            // picking a user shows the toast and does not log in.
            new UserManagerPopup(activity, new PublicBean<User>() {
                @Override
                public void onCallback(User user) {
                    if (agreed()) {
                        presenter.quickLogin(user);
                    }
                }
            }).showAsDropDown(accountEdit);
        } else if (v == forgetView) {
            // Collects the usernames of all stored users in UserStore order. The picked name fills
            // the account field and empties the password field.
            List<String> names = new ArrayList<>();
            for (User user : UserStore.getInstance().getUsers()) {
                names.add(user.getUsername());
            }
            new FindPassUserPopup(activity, names, new PublicBean<String>() {
                @Override
                public void onCallback(String name) {
                    accountEdit.setText(name);
                    passwordEdit.setText("");
                }
            }).showAsDropDown(accountEdit);
        } else if (v == loginButton) {
            // Both fields are trimmed, so whitespace-only input counts as empty. The empty-field
            // toast comes before the agreement check, so only one toast shows.
            String account = accountEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                ToastPresenter.showToast("請輸入賬號和密碼");
            } else if (agreed()) {
                presenter.loginWithPassword(account, password);
            }
        } else if (v == sendCodeView) {
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastPresenter.showToast("請輸入手機號");
                return;
            }
            // Sends the trimmed phone with the code from the country selector and the purpose
            // "login". The progress transformer shows a message while the request runs. Only
            // success is handled here, and the returned Integer is unused.
            AccountApi.getInstance().sendSmsCode(countryCode.getCurrentCountryCode().getCode(), phone, "login")
                    .compose(new RxTransformers<Integer>().withProgress(activity, "正在發送驗證碼..."))
                    .subscribe(new SafeSubscriber<Integer>() {
                        @Override
                        public void onSuccess(Integer code) {
                            ToastPresenter.showToast("驗證碼已發送");
                        }
                    });
        } else if (v == phoneLoginButton) {
            String phone = phoneEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            // Both fields are trimmed and must be non-empty before the agreement is checked.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                ToastPresenter.showToast("請輸入手機號和驗證碼");
            } else if (agreed()) {
                presenter.loginWithAuthCode(phone, code);
            }
        } else if (v == guestButton) {
            // A guest login needs only the agreement. The presenter is given the activity.
            if (agreed()) {
                presenter.guestLogin(activity);
            }
        }
    }
}
