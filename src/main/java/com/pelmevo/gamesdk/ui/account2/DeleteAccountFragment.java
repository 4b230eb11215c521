/*
 * Runs the staged account-cancellation screens chosen by the "index" argument. Stage 0 shows the
 * conditions and stage 1 the agreement, each with next disabled until the checkbox is ticked.
 * Stage 1 forwards its arguments to the separate confirmation screen, whose success path
 * relaunches this fragment at stage 3. Stage 3 shows the completion text, hides back navigation
 * and the checkbox, and on next closes all container screens and logs the user out. The game's
 * logout listener, if one is set, receives the user's id.
 */
package com.pelmevo.gamesdk.ui.account2;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelmevo.gamesdk.PelmevoGamesApi;
import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.open.interfaces.OnLogoutListener;
import com.pelmevo.gamesdk.presenter.CancelAccountPresenter;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.activity.ContainerActivity;
import com.pelmevo.gamesdk.utils.ResourceUtil;

/**
 *账号删除，以及温馨提示
 */
public class DeleteAccountFragment extends BaseFragment implements View.OnClickListener {
    private TextView contentView, nextButton;

    private CancelAccountPresenter presenter;

    private CheckBox agreeCheckBox;
    /**
     * Holds 0, 1 or 3 in practice; any other value matches no case and leaves the default text and
     * button state.
     */
    private int stage;

    @Override
    public void initViews() {
        setTitle("賬號註銷");
        presenter = new CancelAccountPresenter();
        stage = getArguments().getInt("index");
        contentView = rootView.findViewById(ResourceUtil.getViewId(context, "trl_fragment_del_account_layout_content"));
        agreeCheckBox = rootView.findViewById(
                ResourceUtil.getViewId(context, "trl_fragment_del_account_layout_checkbox"));
        nextButton = rootView.findViewById(ResourceUtil.getViewId(context, "trl_fragment_del_account_layout_next"));
        nextButton.setOnClickListener(this);
        // There is no case 2; the confirmation screen takes that place between stages 1 and 3.
        switch (stage) {
            case 0:
                contentView.setText(getString(ResourceUtil.getStringId(context, "zhuxiao_tiaojian")));
                nextButton.setEnabled(false);
                break;
            case 1:
                contentView.setText(getString(ResourceUtil.getStringId(context, "zhuxiao_xieyi")));
                nextButton.setEnabled(false);
                break;
            case 3:
                // With the back control hidden and activity back disabled, the done button is the
                // only way off the final screen.
                rootView.findViewById(ResourceUtil.getViewId(context, "rl_back_jjyx")).setVisibility(View.INVISIBLE);
                contentView.setText(getString(ResourceUtil.getStringId(context, "zhuxiao_ok")));
                nextButton.setText("完成");
                agreeCheckBox.setVisibility(View.GONE);
                activity.setBackEnabled(false);
                break;
        }
        // Set for every stage; at stage 3 the checkbox is gone and next was never disabled, so the
        // button stays usable.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                nextButton.setEnabled(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == nextButton.getId()) {
            switch (stage) {
                case 0:
                    // A copy of this fragment's own argument bundle with the stage bumped. Every
                    // other argument is carried forward; this fragment's bundle stays at stage 0.
                    Bundle extras = new Bundle(getArguments());
                    extras.putInt("index", stage + 1);
                    ContainerActivity.launchWithExtras(SdkManager.getInstance().getActivity(), ContainerActivity.ACTION_DELETE_ACCOUNT, extras);
                    break;
                case 1:
                    // The arguments go on unchanged, so the confirmation screen sees index 1 and
                    // the PersonCentre it reads in initViews.
                    ContainerActivity.launchWithExtras(SdkManager.getInstance().getActivity(), ContainerActivity.ACTION_DELETE_ACCOUNT_CONFIRM, getArguments());
                    break;
                case 3:
                    // All container screens are closed before the session is torn down.
                    ContainerActivity.finishAll();
                    User user = SdkManager.getInstance().getCurrentUser();
                    // Defaults to the numeric uid as a string, replaced by the sub-user's suid
                    // when one is attached, and this value is what the logout listener receives.
                    String suid = "" + user.getUid();
                    if (user.getSuserBean() != null) {
                        suid = user.getSuserBean().getSuid();
                    }
                    // The login-in-progress flag is cleared before the SDK logout runs.
                    SdkManager.getInstance().setLoginInProgress(false);
                    PelmevoGamesApi.getInstance().logout();
                    OnLogoutListener logoutListener = SdkManager.getInstance().getLogoutListener();
                    if (logoutListener != null) {
                        logoutListener.logout(suid);
                    }
                    break;
            }
        }
    }

    @Override
    public String getLayoutName() {
        return "trl_fragment_del_account_layout";
    }
}
