/*
 * Binds a phone number to the logged-in user in two steps. First, a code is sent through
 * AccountApi.sendSmsCode, using the dialing code chosen in SelectCountryCodeView. Then the phone
 * and code are handed to AccountBindPresenter.bindPhone, which gets this fragment as its
 * UpdateCallback. A 60 s CodeCountdownTimer disables the send view and resumes from the static
 * ApiConstants.CODE_SENT_TIME. A text watcher shows a clear icon only while the phone field has
 * text.
 */
package com.pelmevo.gamesdk.ui.account2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.constants.ApiConstants;
import com.pelmevo.gamesdk.callback.UpdateCallback;
import com.pelmevo.gamesdk.presenter.AccountBindPresenter;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.view.SelectCountryCodeView;
import com.pelmevo.gamesdk.ui.view.SimpleTextWatcher;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.CodeCountdownTimer;
import com.pelmevo.gamesdk.utils.DensityUtil;
import com.pelmevo.gamesdk.utils.ResourceUtil;
import com.pelmevo.gamesdk.utils.rx.RxTransformers;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

public class BindPhoneFragment extends BaseFragment implements UpdateCallback, CodeCountdownTimer.CountdownListener {
    /**
     * Created in initViews with this fragment as its UpdateCallback.
     */
    AccountBindPresenter presenter;
    CodeCountdownTimer countDownTimer;
    TextView accountText;
    EditText phoneInput;
    ImageView clearIcon;
    EditText codeInput;
    TextView sendCodeView;
    Button submitButton;
    SelectCountryCodeView countryCodeSelector;
    /**
     * Shows the clear icon for any non-empty phone text and hides it when the field becomes empty.
     */
    TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.GONE);
            }
        }
    };

    private void bindViews() {
        // A user must be logged in; the username is read below without a null check.
        User currentUser = SdkManager.getInstance().getCurrentUser();
        setTitle("綁定手機");

        accountText = rootView.findViewById(ResourceUtil.getViewId(context, "tv_account_trl"));
        phoneInput = rootView.findViewById(ResourceUtil.getViewId(context, "et_phone_trl"));
        clearIcon = rootView.findViewById(ResourceUtil.getViewId(context, "iv_clear_trl"));
        codeInput = rootView.findViewById(ResourceUtil.getViewId(context, "et_identi1_trl"));
        sendCodeView = rootView.findViewById(ResourceUtil.getViewId(context, "tv_send_identi1_trl"));
        submitButton = rootView.findViewById(ResourceUtil.getViewId(context, "bt_bund_commit1_trl"));
        countryCodeSelector = rootView.findViewById(ResourceUtil.getViewId(context, "trl_sel_country"));

        accountText.setText(currentUser.getUsername());
        // Added after clearIcon is found, so the watcher never reaches a null icon.
        phoneInput.addTextChangedListener(textWatcher);
        ButtonClickListener clickListener = new ButtonClickListener();
        clearIcon.setOnClickListener(clickListener);
        sendCodeView.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);

        // 60000 ms in total, ticking every 1000 ms; created only once per instance.
        if (countDownTimer == null)
            countDownTimer = new CodeCountdownTimer(60000, 1000, this);
        // Resumes from ApiConstants.CODE_SENT_TIME, the same static field BindEmailFragment
        // writes. A code sent from either screen keeps the other's send view disabled until the
        // shared countdown ends.
        countDownTimer.resume(ApiConstants.CODE_SENT_TIME);
    }

    @Override
    public void onUpdated() {
        // Finishes the activity without setting a result.
        activity.finish();
    }

    @Override
    public void onTick(long current) {
        // Shows the remaining time as converted by DensityUtil.millisToSeconds.
        sendCodeView.setText(String.format("重發驗證碼(%s)", DensityUtil.millisToSeconds(current)));
    }

    @Override
    public void initViews() {
        // The presenter must exist before bindViews wires the click listener that calls it.
        presenter = new AccountBindPresenter(this);
        bindViews();
    }

    @Override
    public void onTimerStart() {
        // Disabled for the whole countdown, so another code cannot be asked for until
        // onTimerFinish.
        sendCodeView.setEnabled(false);
    }

    @Override
    public void onTimerFinish() {
        sendCodeView.setText("獲取驗證碼");
        sendCodeView.setEnabled(true);
    }

    @Override
    public String getLayoutName() {
        return "trl_bund_layout";
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == clearIcon.getId()) {
                // Clearing the text fires the watcher, which hides the clear icon again.
                phoneInput.setText("");
            }else if (v.getId() == sendCodeView.getId()) {
                String phoneString = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phoneString)) {
                    ToastPresenter.showToast("請輸入手機號碼");
                    return;
                }
                // The dialing code is read from the selector at send time; the phone goes without
                // it, with "bind" as the purpose.
                AccountApi.getInstance().sendSmsCode(countryCodeSelector.getCurrentCountryCode().getCode(), phoneString, "bind")
                        .compose(new RxTransformers().withLoadingDialog(activity, "正在發送驗證碼..."))
                        .subscribe(new SafeSubscriber<Integer>() {
                            @Override
                            public void handleResponse(Integer integer) {
                                // Started only after a successful send; the shared timestamp then
                                // lets the email screen resume the same countdown.
                                countDownTimer.start();
                                ApiConstants.CODE_SENT_TIME = System.currentTimeMillis();
                            }

                        });

            } else if (v.getId() == submitButton.getId()) {
                // The phone is read again on submit, so edits made after sending the code are what
                // gets submitted.
                String phone = phoneInput.getText().toString().trim();
                String code = codeInput.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    ToastPresenter.showToast("請輸入手機號碼");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastPresenter.showToast("驗證碼不能為空");
                    return;
                }
                // The presenter gets the activity plus the trimmed phone and code; the screen is
                // left from onUpdated.
                presenter.bindPhone(activity, phone, code);
            }
        }
    }
}
