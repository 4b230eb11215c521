/*
 * Binds an email to the logged-in user in two steps: a code is sent to the typed address, then the
 * address and code go to AccountApi.linkAccount. A CodeCountdownTimer of 60 s, ticking every
 * second, disables the send view and shows the time left. It resumes from the shared
 * ApiConstants.CODE_SENT_TIME. On success the response's secret and the token from its decrypted
 * user replace those of SdkManager's current user. That user is saved, and the activity finishes
 * with RESULT_OK. ButtonClickListener routes the send and submit clicks and checks the fields
 * first.
 */
package com.pelmevo.gamesdk.ui.account2;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevo.gamesdk.analytics.UserStore;
import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.bean.LoginBean;
import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.constants.ApiConstants;
import com.pelmevo.gamesdk.callback.UpdateCallback;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.view.JJPublicEditText;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.CodeCountdownTimer;
import com.pelmevo.gamesdk.utils.CryptoUtils;
import com.pelmevo.gamesdk.utils.DensityUtil;
import com.pelmevo.gamesdk.utils.ResourceUtil;
import com.pelmevo.gamesdk.utils.JsonUtils;
import com.pelmevo.gamesdk.utils.rx.RetryWithDelay;
import com.pelmevo.gamesdk.utils.rx.RxTransformers;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

import java.util.HashMap;
import java.util.Map;

public class BindEmailFragment extends BaseFragment implements UpdateCallback, CodeCountdownTimer.CountdownListener {
    /**
     * Created only when null, so a second bindViews call on the same instance reuses the running
     * timer.
     */
    CodeCountdownTimer countDownTimer;
    TextView accountText;
    JJPublicEditText emailInput;
    EditText codeInput;
    TextView sendCodeView;
    Button submitButton;

    private void bindViews() {
        // A user must be logged in: the result is dereferenced below without a null check.
        User currentUser = SdkManager.getInstance().getCurrentUser();
        setTitle("綁定郵箱");

        accountText = rootView.findViewById(ResourceUtil.getViewId(context, "tv_account_trl"));
        emailInput = rootView.findViewById(ResourceUtil.getViewId(context, "trl_bund_email_ed_mail"));
        emailInput.setHint("輸入郵箱");
        // The email variation makes the keyboard show email keys; it does not validate the
        // address.
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        codeInput = rootView.findViewById(ResourceUtil.getViewId(context, "et_identi1_trl"));
        sendCodeView = rootView.findViewById(ResourceUtil.getViewId(context, "tv_send_identi1_trl"));
        submitButton = rootView.findViewById(ResourceUtil.getViewId(context, "bt_bund_commit1_trl"));

        accountText.setText(currentUser.getUsername());

        ButtonClickListener clickListener = new ButtonClickListener();
        sendCodeView.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);

        // 60000 ms in total with a tick every 1000 ms; onTick receives the remaining milliseconds.
        if (countDownTimer == null)
            countDownTimer = new CodeCountdownTimer(60000, 1000, this);
        // CODE_SENT_TIME is set when a code is sent, so reopening this screen resumes the resend
        // countdown from that moment instead of restarting it. BindPhoneFragment writes the same
        // static field, so a code sent on either screen also holds back the other.
        countDownTimer.resume(ApiConstants.CODE_SENT_TIME);
    }

    /**
     * UpdateCallback hook; it finishes the activity without setting a result.
     */
    @Override
    public void onUpdated() {
        activity.finish();
    }

    @Override
    public void onTick(long current) {
        // Shows the remaining time as converted by DensityUtil.millisToSeconds.
        sendCodeView.setText(String.format("重發驗證碼(%s)", DensityUtil.millisToSeconds(current)));
    }

    /**
     * The email is encrypted with the current user's secret before it is sent; the code goes as
     * plain text. Callers are expected to have checked both for emptiness, as the click listener
     * does.
     */
    public void bindEmail(String email, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("email", CryptoUtils.encrypt(email, SdkManager.getInstance().getCurrentUser().getSecrect()));
        params.put("code", code);

        // Each attempt is wrapped by RetryWithDelay(4, 200), and a loading dialog covers the
        // activity while the request runs.
        AccountApi.getInstance().linkAccount(params)
                .retryWhen(new RetryWithDelay(4, 200))
                .compose(new RxTransformers().withLoadingDialog(activity, "加載中..."))
                .subscribe(new SafeSubscriber<BaseResponse<LoginBean>>() {
                    @Override
                    public void handleResponse(BaseResponse<LoginBean> response) {
                        if (response.isSuccess()) {
                            LoginBean loginBean = response.getResult();
                            // The user payload is decrypted with the secret from the same response
                            // and parsed with Gson; only its token is kept.
                            String userJson = CryptoUtils.decrypt(loginBean.getUser(), loginBean.getSecrect());
                            User loginUser = JsonUtils.gson.fromJson(userJson, User.class);
                            // The answer is the account's new session; later requests carry it.
                            User currentUser = SdkManager.getInstance().getCurrentUser();
                            currentUser.setToken(loginUser.getToken());
                            currentUser.setSecrect(loginBean.getSecrect());
                            SdkManager.getInstance().setLoginBean(loginBean);
                            UserStore.getInstance().saveUser(currentUser); // the next quick login uses its token
                            ToastPresenter.showToast("綁定成功");
                            // RESULT_OK carries no data, so the caller learns only that binding
                            // succeeded.
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else {
                            ToastPresenter.showToast(response.getMessage());
                        }
                    }
                });
    }

    @Override
    public void initViews() {
        bindViews();
    }

    @Override
    public void onTimerStart() {
        // Keeps the send view disabled for the whole countdown, so no second code can be asked for
        // until onTimerFinish.
        sendCodeView.setEnabled(false);
    }

    @Override
    public void onTimerFinish() {
        // Restores the label and re-enables the send view once the countdown ends.
        sendCodeView.setText("獲取驗證碼");
        sendCodeView.setEnabled(true);
    }

    @Override
    public String getLayoutName() {
        return "trl_bund_email";
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == sendCodeView.getId()) {
                // Only emptiness is checked here; the address format is left to the server.
                String email = emailInput.getInputText().trim();
                if (TextUtils.isEmpty(email)) {
                    ToastPresenter.showToast("請輸入郵箱");
                    return;
                }

                AccountApi.getInstance().sendEmailCode(email, "bind")
                        .compose(new RxTransformers().withLoadingDialog(activity, "正在發送驗證碼..."))
                        .subscribe(new SafeSubscriber<Integer>() {
                            @Override
                            public void handleResponse(Integer integer) {
                                // The countdown and the shared timestamp start only after a
                                // successful send; a failed send leaves the send view enabled.
                                countDownTimer.start();
                                ApiConstants.CODE_SENT_TIME = System.currentTimeMillis();
                            }

                        });

            } else if (v.getId() == submitButton.getId()) {
                // The email is read again on submit, so if it was edited after the code was sent,
                // the edited address is what gets sent.
                String email = emailInput.getInputText().trim();
                String code = codeInput.getText().toString().trim();

                if (TextUtils.isEmpty(email)) {
                    ToastPresenter.showToast("請輸入郵箱");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastPresenter.showToast("驗證碼不能為空");
                    return;
                }
                bindEmail(email, code);
            }
        }
    }
}
