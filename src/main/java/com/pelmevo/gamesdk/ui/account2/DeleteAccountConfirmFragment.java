/*
 * Confirmation step of account cancellation. initViews reads the PersonCentre argument and the
 * current user, then builds an HTML summary naming the account. For user types 2 and 3 it also
 * adds the masked mobile and reveals the code-entry section. The get-code button sends an SMS code
 * for "cancel", starts a 60-second countdown and stores the send time in the static
 * ApiConstants.CANCEL_CODE_SENT_TIME. Because that time is static, a later instance can hand it to
 * its own timer in initViews. The next button submits the cancellation through the presenter, and
 * success relaunches the delete-account screen at stage 3.
 */
package com.pelmevo.gamesdk.ui.account2;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevo.gamesdk.bean.PersonCentre;
import com.pelmevo.gamesdk.bean.PublicBean;
import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.constants.ApiConstants;
import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.presenter.CancelAccountPresenter;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.activity.ContainerActivity;
import com.pelmevo.gamesdk.ui.view.SelectCountryCodeView;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.CodeCountdownTimer;
import com.pelmevo.gamesdk.utils.CryptoUtils;
import com.pelmevo.gamesdk.utils.DensityUtil;
import com.pelmevo.gamesdk.utils.Logger;
import com.pelmevo.gamesdk.utils.MaskUtils;
import com.pelmevo.gamesdk.utils.ResourceUtil;
import com.pelmevo.gamesdk.utils.rx.RxTransformers;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

import java.util.HashMap;

/**
 * 账号注销确认
 */
public class DeleteAccountConfirmFragment extends BaseFragment implements View.OnClickListener, CodeCountdownTimer.CountdownListener {
    /**
     * Supplies the dial code sent with the SMS request; the number itself comes from personCentre,
     * not from user input.
     */
    SelectCountryCodeView countryCodeView;
    private TextView contentView, getCodeButton, nextButton;
    private EditText codeInput;
    private LinearLayout confirmLayout;
    private CancelAccountPresenter presenter;
    private CodeCountdownTimer countdownTimer;
    private PersonCentre personCentre;
    private User user;
    private int index;

    @Override
    public void onTick(long millisUntilFinished) {
        // Updates the button label every second while the timer runs; the button stays disabled
        // from onTimerStart until onTimerFinish re-enables it.
        getCodeButton.setText(String.format("重發驗證碼(%s)", DensityUtil.millisToSeconds(millisUntilFinished)));
    }

    @Override
    public void onTimerFinish() {
        getCodeButton.setText("獲取驗證碼");
        getCodeButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getCodeButton.getId()) {
            // withProgress receives this fragment as its BaseCallback, tying the request to the
            // loading-dialog hooks inherited from BaseFragment.
            AccountApi.getInstance().sendSmsCode(countryCodeView.getCurrentCountryCode().getCode(), personCentre.getMobile(), "cancel").compose(new RxTransformers().withProgress(this)).subscribe(new SafeSubscriber<Integer>() {
                @Override
                public void handleResult(Integer code) {
                    // Only result code 0 starts the countdown and records the send time; any other
                    // code leaves the button enabled for another try.
                    if (code == 0) {
                        countdownTimer.start();
                        ApiConstants.CANCEL_CODE_SENT_TIME = System.currentTimeMillis();
                    }
                }
            });
        } else if (v.getId() == nextButton.getId()) {
            HashMap<String, String> requestParams = new HashMap<>();
            // Only user types above 1 need a code. A type 2 user with a blank field gets a toast
            // and no request, while type 1 submits an empty parameter map.
            if (user.getType() > 1) {
                String code = codeInput.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastPresenter.showToast("請輸入驗證碼");
                    return;
                }
                // The mobile is encrypted with the secret from the current login bean before it is
                // sent alongside the entered code.
                requestParams.put("mobile", CryptoUtils.encrypt(personCentre.getMobile(), SdkManager.getInstance().getLoginBean().getSecrect()));
                requestParams.put("cancel", code);
            }
            presenter.cancelAccount(activity, requestParams, new PublicBean() {

                public void handleSuccess(Boolean isSuccess) {
                    Bundle extras = new Bundle();
                    // Stage 3 is the completion case in DeleteAccountFragment, reached through the
                    // same action that fragment uses to move between stages.
                    extras.putInt("index", 3);
                    ContainerActivity.launchWithExtras(SdkManager.getInstance().getActivity(), ContainerActivity.ACTION_DELETE_ACCOUNT, extras);
                }

                @Override
                public void onCallback(Object result) {
                    // Callback results must be Booleans or the cast throws; handleSuccess then
                    // launches the final stage.
                    handleSuccess((Boolean) result);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown so further ticks do not update views of a destroyed fragment.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onTimerStart() {
        getCodeButton.setEnabled(false);
    }

    @Override
    public void initViews() {
        setTitle("賬號註銷");
        // Both values come from the bundle forwarded by DeleteAccountFragment at stage 1, so
        // PersonCentre must have been put there earlier in the flow.
        personCentre = (PersonCentre) getArguments().getSerializable("PersonCentre");
        presenter = new CancelAccountPresenter();
        index = getArguments().getInt("index");
        contentView = rootView.findViewById(ResourceUtil.getViewId(context, "trl_fragment_del_account_layout_content"));
        codeInput = rootView.findViewById(ResourceUtil.getViewId(context, "trl_fragment_del_account_confirm_layout_et_code"));
        getCodeButton = rootView.findViewById(ResourceUtil.getViewId(context, "trl_fragment_del_account_confirm_layout_get_code"));
        nextButton = rootView.findViewById(ResourceUtil.getViewId(context, "trl_fragment_del_account_layout_next"));
        confirmLayout = rootView.findViewById(ResourceUtil.getViewId(context, "trl_fragment_del_account_layout_confirm_layout"));
        countryCodeView = rootView.findViewById(ResourceUtil.getViewId(context, "trl_sel_country"));
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        user = SdkManager.getInstance().getCurrentUser();
        StringBuffer sb = new StringBuffer();
        sb.append("<br><br><h1>確認註銷的遊戲賬號</h1>");
        sb.append("當前將註銷的遊戲賬號為");
        sb.append(String.format("<br><br>賬號：<font color=\"#FF0000\">%s</font>", user.getUsername()));
        Logger.logInfo(user.toString());
        // The code section starts hidden and is shown only for types 2 and 3; type 1 and any other
        // type keep it hidden.
        confirmLayout.setVisibility(View.GONE);
        if (user.getType() == 1) {

        } else if (user.getType() == 2) {
            confirmLayout.setVisibility(View.VISIBLE);
            sb.append(String.format("<h1>%s</h1>", MaskUtils.maskMobile(personCentre.getMobile())));
        } else if (user.getType() == 3) {
            confirmLayout.setVisibility(View.VISIBLE);
            sb.append(String.format("<h1>%s</h1>", MaskUtils.maskMobile(personCentre.getMobile())));
        }
        contentView.setText(Html.fromHtml(sb.toString()));
        if (countdownTimer == null) {
            // Created once per instance with a 60000 ms total and 1000 ms ticks, which gives a
            // 60-second wait between code requests.
            countdownTimer = new CodeCountdownTimer(60000, 1000, this);
        }
        // Passes the static send time that onClick records after a successful send, so the timer
        // gets the same timestamp across fragment instances.
        countdownTimer.resume(ApiConstants.CANCEL_CODE_SENT_TIME);
    }

    @Override
    public String getLayoutName() {
        return "trl_fragment_del_account_confirm_layout";

    }
}
