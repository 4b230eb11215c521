/*
 * Registration form built as a LinearLayout rather than a dialog. Two text watchers share the
 * nameValid and passwordValid flags and enable the register button only when the name has at least
 * 5 characters and the password at least 6. On click, all-digit usernames and passwords containing
 * spaces are refused before LoginPresenter.registerAccount is called. The EmptyCallback methods
 * are implemented with empty bodies.
 */
package com.pelmevo.gamesdk.ui.account;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelmevo.gamesdk.callback.EmptyCallback;
import com.pelmevo.gamesdk.presenter.LoginPresenter;
import com.pelmevo.gamesdk.ui.view.SimpleTextWatcher;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.DensityUtil;
import com.pelmevo.gamesdk.utils.ResourceUtil;

public class RegisterLayout extends LinearLayout implements View.OnClickListener, EmptyCallback {

    /**
     * Each watcher updates its own flag and reads the other's, so the button is enabled only by
     * the edit that makes both fields valid.
     */
    boolean nameValid;
    boolean passwordValid;
    EditText nameEdit;
    EditText passwordEdit;
    View passwordToggle;
    View registerButton;
    View clearButton;
    /**
     * Matches only strings made entirely of one or more digits.
     */
    String digitsPattern = "^\\d+$";
    LoginPresenter presenter;
    private View rootView;
    private Context context;
    TextWatcher nameWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            rootView.invalidate();
            String content = s.toString();
            if (content.length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
            // "abcd" keeps the button disabled. Typing a fifth character sets nameValid but
            // enables the button only if the password is already at least 6 characters. Lengths
            // are counted before trimming.
            if (content.length() >= 5) {
                nameValid = true;
                if (passwordValid) {
                    registerButton.setEnabled(true);
                }
            } else {
                registerButton.setEnabled(false);
                nameValid = false;
            }
        }
    };
    TextWatcher passwordWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            rootView.invalidate();
            String content = s.toString();
            if (content.length() >= 6) {
                passwordValid = true;
                if (nameValid) {
                    registerButton.setEnabled(true);
                }
            } else {
                registerButton.setEnabled(false);
                passwordValid = false;
            }
        }
    };

    public RegisterLayout(Context context) {
        super(context);
        this.context = context;
        rootView = inflate(context, ResourceUtil.getLayoutId(context, "trl_regiter_layout"), this);
        presenter = new LoginPresenter(this);
        registerButton = rootView.findViewById(ResourceUtil.getViewId(this.context,"bt_regiter_go_trl"));
        passwordToggle = rootView.findViewById(ResourceUtil.getViewId(this.context,"image_regiter_openpassword_trl"));
        nameEdit = rootView.findViewById(ResourceUtil.getViewId(this.context,"et_regiter_name_trl"));
        passwordEdit = rootView.findViewById(ResourceUtil.getViewId(this.context,"et_regiter_passwrod_trl"));
        clearButton = rootView.findViewById(ResourceUtil.getViewId(this.context,"image_regiter_clear_trl"));
        bindListeners();
    }

    private void bindListeners() {
        registerButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        nameEdit.addTextChangedListener(nameWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == registerButton.getId()) {
            String username = nameEdit.getText().toString().trim();
            // The name is trimmed first, so "12345" is refused while "user1" passes.
            if (username.matches(digitsPattern)) {
                ToastPresenter.showToast("賬號不能純数字");
                return;
            }
            String password = passwordEdit.getText().toString().trim();
            // Trimming already removed outer spaces, so only inner spaces are refused. "ab cdef"
            // is rejected, while " abcdef " is sent as "abcdef".
            if (!password.contains(" ")) {
                presenter.registerAccount(context, username, password);
            } else {
                ToastPresenter.showToast("密碼不可含空格");
            }
            return;
        }
        if (v.getId() == passwordToggle.getId()) {
            // The toggle's selected state records whether the password is currently shown.
            passwordToggle.setSelected(!passwordToggle.isSelected());
            DensityUtil.setPasswordVisible(passwordEdit, passwordToggle.isSelected());
            return;
        }
        if (v.getId() == clearButton.getId()) {
            // Clearing fires nameWatcher, which hides this icon and disables the register button.
            nameEdit.setText("");
            return;
        }
    }
}
