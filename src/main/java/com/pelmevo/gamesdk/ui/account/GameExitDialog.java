/*
 * Asks the player to confirm leaving the game and reports the answer to the exit listener held by
 * SdkManager. The constructor does not call show(), so the caller must show the dialog. It cannot
 * be cancelled by back presses, so it closes only through its two buttons.
 */
package com.pelmevo.gamesdk.ui.account;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.open.interfaces.OnGameExitListener;
import com.pelmevo.gamesdk.ui.dialog.BaseDialog;
import com.pelmevo.gamesdk.utils.ResourceUtil;

public class GameExitDialog extends BaseDialog implements View.OnClickListener {

    View okButton;
    View closeButton;

    public GameExitDialog(Context context) {
        super(context);
        setCancelable(false);
        contentView = inflater.inflate(ResourceUtil.getLayoutId(context, "trl_gameexit_layout"), null);
        setContentView(contentView);
        okButton = contentView.findViewById(ResourceUtil.getViewId(this.context, "bt_gameexit_ok_trl"));
        closeButton = contentView.findViewById(ResourceUtil.getViewId(this.context, "image_gameexit_close_trl"));
        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is fetched on every click, so one registered after construction still
        // works. Without a listener, the dialog only logs an error and stays open.
        OnGameExitListener exitListener = SdkManager.getInstance().getExitListener();
        if (exitListener == null) {
            Log.e("PelmeVo", "請設置監聽");
            return;
        }
        int viewId = v.getId();
        if (viewId == closeButton.getId()) {
            // In both branches the dialog is dismissed before the listener is told.
            dismiss();
            exitListener.exitCancel();
        } else if (viewId == okButton.getId()) {
            dismiss();
            exitListener.exitSuccess();
        }
    }
}
