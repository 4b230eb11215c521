/*
 * Real-name verification form for a person's name and ID number. Text watchers enable the commit
 * button once both fields are long enough. Submitting trims the input and hands it to
 * IdentityPresenter, which reports success through onPageLoaded. That sets result to 1 and
 * dismisses. A dismiss listener delivers result to the callback on every close, so closing through
 * the back button or any other path reports 0 unless verification succeeded.
 */
package com.pelmevo.gamesdk.ui.account;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmevo.gamesdk.bean.PersonCentre;
import com.pelmevo.gamesdk.bean.PublicBean;
import com.pelmevo.gamesdk.callback.PageCallback;
import com.pelmevo.gamesdk.presenter.IdentityPresenter;
import com.pelmevo.gamesdk.ui.dialog.BaseDialog;
import com.pelmevo.gamesdk.ui.view.SimpleTextWatcher;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.Logger;
import com.pelmevo.gamesdk.utils.ResourceUtil;

public class IdentityDialog extends BaseDialog implements View.OnClickListener, PageCallback {
    /**
     * Both watchers recompute the button and clear-icon state after every edit.
     */
    TextWatcher nameWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateState();
        }
    };
    TextWatcher idWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateState();
        }
    };
    private RelativeLayout backLayout;//返回按钮
    private PersonCentre personCentre;
    private EditText nameEdit;//姓名
    private EditText idEdit;//身份證
    private ImageView clearButton;//身份證清空按钮
    private Button commitButton;//提交按鈕
    private String name;//姓名
    private String idNumber;//身份ID
    private final IdentityPresenter presenter;
    /**
     * Stays 0 until onPageLoaded sets it to 1, and is read only when the dialog is dismissed.
     */
    private int result;//认证结果
    private PublicBean<Integer> callback;

    public IdentityDialog(Context context, PersonCentre personCentre, PublicBean<Integer> callback) {
        super(context);
        this.personCentre = personCentre;
        this.callback = callback;
        presenter = new IdentityPresenter(this);
        setContentView(inflater.inflate(ResourceUtil.getLayoutId(context, "trl_identi_layout"), null));
        initViews();
        initListeners();
        show();
        setTitleText("實名認證");
    }

    private void initViews() {
        backLayout = contentView.findViewById(ResourceUtil.getViewId(context, "rl_back_jjyx"));
        nameEdit = contentView.findViewById(ResourceUtil.getViewId(context, "et_name"));
        idEdit = contentView.findViewById(ResourceUtil.getViewId(context, "et_identi"));
        clearButton = contentView.findViewById(ResourceUtil.getViewId(context, "iv_clear_trl"));
        commitButton = contentView.findViewById(ResourceUtil.getViewId(context, "bt_commit_trl"));
        // The callback is invoked on every dismissal, whatever its cause, and the success toast is
        // shown only when result is 1.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    Logger.logInfo("窗口關閉認證是否成功:" + result);
                    if (result == 1) {
                        ToastPresenter.showToast("實名認證完成");
                    }
                    callback.onCallback(result);
                }
            }
        });
    }

    private void initListeners() {
        nameEdit.addTextChangedListener(nameWatcher);
        idEdit.addTextChangedListener(idWatcher);
        clearButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    /**
     * The clear icon is visible whenever the ID field has text. Commit needs at least 2 name
     * characters and at least 11 ID characters, counted before trimming. For example, "Li" with an
     * 11-digit ID enables it, but a 10-digit ID does not.
     */
    private void updateState() {
        nameEdit.invalidate();
        idEdit.invalidate();
        contentView.invalidate();
        int nameLength = nameEdit.getText().toString().length();
        int idLength = idEdit.getText().toString().length();
        if (idLength > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        commitButton.setEnabled(nameLength > 1 && idLength > 10);
    }

    private void submit() {
        // Trimming here catches whitespace-only input, which can pass the untrimmed length checks
        // in updateState.
        name = nameEdit.getText().toString().trim();
        idNumber = idEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastPresenter.showToast("請輸入姓名");
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            ToastPresenter.showToast("請輸入身份證號碼");
            return;
        }
        // Request start is signalled before the presenter is called.
        onRequestStart();
        presenter.verifyIdentity(name, idNumber);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == backLayout.getId()) {
            this.dismiss();
        } else if (vId == clearButton.getId()) {
            // Setting empty text fires idWatcher, which hides this icon and disables commit.
            idEdit.setText("");
        } else if (vId == commitButton.getId()) {
            submit();
        }
    }

    /**
     * result is set before dismiss() so the dismiss listener reports success.
     */
    @Override
    public void onPageLoaded() {
        this.result = 1;
        this.dismiss();
    }

}
