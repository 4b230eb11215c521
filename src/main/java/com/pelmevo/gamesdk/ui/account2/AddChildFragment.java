/*
 * Lets the user create a child account by name and hands the new entry back to the calling
 * activity. initViews finds the views by resource name and registers this fragment as the add
 * button's click listener. onClick checks the name, sends it through AccountApi.addAccount with a
 * progress indicator, and handles the server's answer. On success the result's suser goes into an
 * Intent extra "SuserBean", the activity returns RESULT_OK and finishes; on failure the server
 * message is shown and the screen stays open.
 */
package com.pelmevo.gamesdk.ui.account2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.bean.AddSacountBean;
import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.ResourceUtil;
import com.pelmevo.gamesdk.utils.rx.RetryWithDelay;
import com.pelmevo.gamesdk.utils.rx.RxTransformers;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

public class AddChildFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Both views are null until initViews runs.
     */
    View addButton;
    EditText accountInput;

    private void setListeners() {
        addButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        setTitle("添加小號");
        // Views are found by resource name at runtime, so these names must exist in the layout
        // named by getLayoutName.
        addButton = rootView.findViewById(ResourceUtil.getViewId(context,"bt_add_child_jjyx"));
        accountInput = rootView.findViewById(ResourceUtil.getViewId(context,"et_bt_add_child_jjyx"));
        setListeners();
    }

    @Override
    public void onClick(View v) {
        // Only the add button is registered, but the id check keeps other views from starting a
        // request.
        if (v.getId() == addButton.getId()) {
            String account = accountInput.getText().toString();
            if (TextUtils.isEmpty(account)) {
                ToastPresenter.showToast("用戶名不能為空");
                return;
            } else if (account.length() > 10) {
                ToastPresenter.showToast("用戶名字符不能大於10位");
                return;
            }

            AccountApi.getInstance().addAccount(account)
                    .retryWhen(new RetryWithDelay(4, 500))
                    .compose(new RxTransformers().withProgress(this))
                    .subscribe(new SafeSubscriber<BaseResponse<AddSacountBean>>() {
                        @Override
                        public void handleResponse(BaseResponse<AddSacountBean> response) {
                            // The caller gets the new entry only through the "SuserBean" extra of
                            // a RESULT_OK result.
                            if (response.isSuccess()) {
                                AddSacountBean result = response.getResult();
                                Intent intent = new Intent();
                                intent.putExtra("SuserBean",result.getSuser());
                                activity.setResult(Activity.RESULT_OK,intent);
                                activity.finish();
                            } else {
                                ToastPresenter.showToast(response.getMessage());
                            }
                        }
                    });
        }
    }

    @Override
    public String getLayoutName() {
        // Must name the layout that holds the two view ids used in initViews.
        return "trl_add_child_layout";
    }
}
