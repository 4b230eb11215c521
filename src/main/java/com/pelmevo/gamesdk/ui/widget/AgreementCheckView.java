/*
 * Shows a row with a check area and two link texts, and keeps one boolean agreed flag. Tapping
 * either text opens a web page in ContainerActivity, with a title in the bundle. Tapping the check
 * area flips the flag, shows it as the check image's selected state and passes the new value to
 * the optional listener. setAgreed changes the flag and the image but does not call the listener,
 * so only user taps reach it.
 */
package com.pelmevo.gamesdk.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmevo.gamesdk.bean.PublicBean;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.activity.ContainerActivity;
import com.pelmevo.gamesdk.utils.ResourceUtil;

/**
 * 用户协议勾选控件
 */
public class AgreementCheckView extends LinearLayout implements View.OnClickListener {
    View root;
    View agreementView;
    View privacyView;
    LinearLayout checkLayout;
    ImageView checkBox;
    Context context;

    /**
     * Gets the new flag after each tap on the check area; while null, nobody is told.
     */
    PublicBean<Boolean> checkListener;

    /**
     * Starts false, so the box is unchecked until a tap or a setAgreed call.
     */
    private boolean agreed;

    public AgreementCheckView(Context context) {
        this(context, null);
    }

    public AgreementCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgreementCheckView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        root = inflate(context, ResourceUtil.getLayoutId(context, "trl_agreement_check_layout"), this);
        checkLayout = root.findViewById(ResourceUtil.getViewId(this.context,
                "trl_agreement_check_layout_check_layout"));
        checkBox = root.findViewById(ResourceUtil.getViewId(this.context,
                "iamge_login_chebox_trl"));
        agreementView = root.findViewById(ResourceUtil.getViewId(this.context,
                "tv_login_agreement_trl"));
        privacyView = root.findViewById(ResourceUtil.getViewId(this.context,
                "tv_login_userprivacy_trl"));

        agreementView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
    }

    private void updateCheckBox() {
        // The selected state only looks different if the check image's drawable defines a selected
        // state.
        checkBox.setSelected(agreed);
    }

    public boolean isAgreed() {
        return agreed;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Bundle bundle = new Bundle();
        // Matching is by view id, so the three views need distinct ids in the layout; a click from
        // any other id builds the bundle and does nothing.
        if (id == agreementView.getId()) {
            bundle.putString("Title", "用戶協議");
            // Launched from the SDK manager's current activity, not from this view's own context.
            ContainerActivity.launchWithExtras(SdkManager.getInstance().getActivity(), ContainerActivity.ACTION_WEB_PAGE, bundle);
        } else if (id == privacyView.getId()) {
            bundle.putString("Title", "隱私協議");
            ContainerActivity.launchWithExtras(SdkManager.getInstance().getActivity(), ContainerActivity.ACTION_WEB_PAGE, bundle);
        } else if (id == checkLayout.getId()) {
            agreed = !agreed;
            updateCheckBox();
            if (checkListener != null) {
                checkListener.onCallback(agreed);
            }
        }
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
        updateCheckBox();
    }

    public void setCheckListener(PublicBean<Boolean> checkListener) {
        this.checkListener = checkListener;
    }
}
