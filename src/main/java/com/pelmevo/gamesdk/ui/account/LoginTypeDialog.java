package com.pelmevo.gamesdk.ui.account;

import android.app.Activity;
import android.view.View;

import com.pelmevo.gamesdk.ui.dialog.BaseDialog;
import com.pelmevo.gamesdk.utils.ResourceUtil;

/**
 * The guest notice after a guest account is made: its button goes on into the game.
 */
public class LoginTypeDialog extends BaseDialog {
    private final View okButton;

    public LoginTypeDialog(Activity activity) {
        super(activity);
        contentView = inflater.inflate(ResourceUtil.getLayoutId(activity, "trl_login_type_layout"), null);
        setContentView(contentView);
        okButton = contentView.findViewById(ResourceUtil.getViewId(activity, "bt_login_type_ok_trl"));
    }

    /** The button closes the notice, then runs the listener. */
    public void setOnClickListener(final View.OnClickListener listener) {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
    }
}
