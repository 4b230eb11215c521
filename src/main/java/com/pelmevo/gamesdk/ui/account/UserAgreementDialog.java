/*
 * Shows an agreement's title and HTML body with two choices. Agreeing stores a preference flag,
 * notifies the listener and closes the dialogs. Exiting closes them, then finishes SdkManager's
 * activity and ends the process. The nested AgreementLinkListener opens one of three policy pages
 * in ContainerActivity, chosen by a numeric type.
 */
package com.pelmevo.gamesdk.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelmevo.gamesdk.constants.ApiConstants;
import com.pelmevo.gamesdk.constants.StorageKeys;
import com.pelmevo.gamesdk.open.interfaces.OnUserAgreementListener;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.activity.ContainerActivity;
import com.pelmevo.gamesdk.ui.dialog.BaseDialog;
import com.pelmevo.gamesdk.utils.ResourceUtil;
import com.pelmevo.gamesdk.utils.SpUtils;
import com.pelmevo.gamesdk.utils.rx.Countdown;

import java.util.Map;

public class UserAgreementDialog extends BaseDialog implements View.OnClickListener {
    private TextView titleView, exitButton, okButton;
    private ScrollView scrollView;
    private TextView agreementText;
    private OnUserAgreementListener agreementListener;

    /**
     * The map must supply "name" for the title and "content" as HTML for the body.
     */
    public UserAgreementDialog(Context context, Map<String,String> agreement, OnUserAgreementListener listener) {
        super(context);
        this.context = context;
        this.agreementListener = listener;
        contentView = inflater.inflate(ResourceUtil.getLayoutId(context, "trl_user_agreement_dialog"), null);
        setContentView(contentView);

        titleView = contentView.findViewById(ResourceUtil.getViewId(this.context, "trl_user_agreement_dialog_title"));
        agreementText = contentView.findViewById(ResourceUtil.getViewId(this.context, "trl_user_agreement_dialog_text1"));
        exitButton = contentView.findViewById(ResourceUtil.getViewId(this.context, "trl_user_agreement_dialog_exit"));
        okButton = contentView.findViewById(ResourceUtil.getViewId(this.context, "trl_user_agreement_dialog_ok"));

        exitButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        titleView.setText(agreement.get("name"));
        agreementText.setText(Html.fromHtml(agreement.get("content")));
        // LinkMovementMethod makes the links in the HTML body respond to taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == exitButton.getId()) {
            dismissAll();
            // Countdown.scheduleOnce is given 300 ms, and the work is done in onTick. It finishes
            // the activity from SdkManager, then calls System.exit(1), ending the whole process
            // with status 1.
            new Countdown().scheduleOnce(300L, new Countdown.Callback() {
                @Override
                public void onTick(long time) {
                    SdkManager.getInstance().getActivity().finish();
                    System.exit(1);
                }

                @Override
                public void onFinish() {

                }
            });
        } else if (id == okButton.getId()) {
            // The flag is written before agree() runs, so the listener already sees
            // "userAgreement" stored as false.
            SpUtils.getInstance(StorageKeys.USER_PREFS_NAME).putBoolean("userAgreement", false);
            agreementListener.agree();
            dismissAll();
        }
    }

    /**
     * Click listener bound to a link type fixed at construction. Each click launches
     * ContainerActivity's web page action on SdkManager's current activity, with Title and Url
     * extras.
     */
    public static class AgreementLinkListener implements View.OnClickListener {
        private final int linkType;

        public AgreementLinkListener(int linkType) {
            this.linkType = linkType;
        }

        @Override
        public void onClick(View v) {
            Bundle extras;
            // Types 1, 2 and 3 open the terms of service, privacy agreement and refund policy
            // pages, titled in Chinese, at DEFAULT_BASE_URL plus the matching path. Any other
            // value does nothing.
            if (linkType == 1) {
                extras = new Bundle();
                extras.putString("Title", "服務條款");
                extras.putString("Url", ApiConstants.DEFAULT_BASE_URL + ApiConstants.WEB_TERMS_PATH);
                ContainerActivity.launchWithExtras(SdkManager.getInstance().getActivity(), ContainerActivity.ACTION_WEB_PAGE, extras);
            } else if (linkType == 2) {
                extras = new Bundle();
                extras.putString("Title", "隱私協議");
                extras.putString("Url", ApiConstants.DEFAULT_BASE_URL + ApiConstants.PRIVACY_PATH);
                ContainerActivity.launchWithExtras(SdkManager.getInstance().getActivity(), ContainerActivity.ACTION_WEB_PAGE, extras);
            } else if (linkType == 3) {
                extras = new Bundle();
                extras.putString("Title", "退款政策");
                extras.putString("Url", ApiConstants.DEFAULT_BASE_URL + ApiConstants.REFUND_TERMS_PATH);
                ContainerActivity.launchWithExtras(SdkManager.getInstance().getActivity(), ContainerActivity.ACTION_WEB_PAGE, extras);
            }
        }
    }
}
