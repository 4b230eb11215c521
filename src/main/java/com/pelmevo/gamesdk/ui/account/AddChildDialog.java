/*
 * Collects a name for a new sub-account, checks it locally and asks AccountApi to create it. The
 * constructor inflates the layout, binds the add button and shows the dialog, so callers only need
 * to construct it. A successful response hands the created sub-account to the caller's callback
 * and closes the dialog. A refusal from the server shows the server's message and leaves the
 * dialog open so the player can try another name.
 */
package com.pelmevo.gamesdk.ui.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.bean.AddSacountBean;
import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.bean.PublicBean;
import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.callback.BaseCallback;
import com.pelmevo.gamesdk.ui.dialog.BaseDialog;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.ResourceUtil;
import com.pelmevo.gamesdk.utils.rx.RetryWithDelay;
import com.pelmevo.gamesdk.utils.rx.RxTransformers;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

public class AddChildDialog extends BaseDialog implements View.OnClickListener, BaseCallback {
    View addButton;
    EditText nameEdit;
    private User user;//当前登录用户
    private PublicBean<User.SuserBean> callback;

    public AddChildDialog(Context context, User user, PublicBean<User.SuserBean> callback) {
        super(context);
        // Back presses and outside touches do not close this dialog.
        setCancelable(false);
        this.context = context;
        this.user = user;
        this.callback = callback;
        View view = inflater.inflate(ResourceUtil.getLayoutId(context, "trl_add_child_layout"), null);
        setContentView(view);
        setTitleText("添加小號");
        addButton = contentView.findViewById(ResourceUtil.getViewId(this.context, "bt_add_child_jjyx"));
        nameEdit = contentView.findViewById(ResourceUtil.getViewId(this.context, "et_bt_add_child_jjyx"));
        initListeners();
        show();
    }

    private void initListeners() {
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == addButton.getId()) {
            String name = nameEdit.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastPresenter.showToast("用戶名不能為空");
                return;
            }
            // Length is counted in Java chars, so a ten-character name passes and an
            // eleven-character one is refused before any request is made.
            if (name.length() > 10) {
                ToastPresenter.showToast("用戶名字符不能大於10位");
                return;
            }
            // The request is wrapped in RetryWithDelay(4, 500) and a progress transformer bound to
            // this dialog.
            AccountApi.getInstance().addAccount(name).retryWhen(new RetryWithDelay(4L, 500L)).compose(new RxTransformers().withProgress(this))
                    .subscribe(new SafeSubscriber<BaseResponse<AddSacountBean>>() {
                        @Override
                        public void onSuccess(BaseResponse<AddSacountBean> response) {
                            if (response.isSuccess()) {
                                AddSacountBean addSacountBean = response.getResult();
                                // The callback is used without a null check, so callers must
                                // always supply one.
                                callback.onCallback(addSacountBean.getSuser());
                                dismiss();
                            } else {
                                ToastPresenter.showToast(response.getMessage());
                            }
                        }
                    });
            return;
        }
    }
}
