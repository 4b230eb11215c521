/*
 * Shows a real-name verification prompt and forwards taps on the card text and the close button to
 * a Listener. The caller fills in the tips and card text through the setters after construction.
 * The dialog shows itself and cannot be cancelled. Each Listener call receives this dialog, so
 * closing it is left to the listener.
 */
package com.pelmevo.gamesdk.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.ui.dialog.BaseDialog;
import com.pelmevo.gamesdk.utils.ResourceUtil;

public class AutonymDialog extends BaseDialog implements View.OnClickListener {

    TextView tipsView;
    TextView cardView;
    View closeButton;
    View phoneView;
    User user;
    private Listener listener;

    public AutonymDialog(Context context, User user, Listener listener) {
        super(context);
        setCancelable(false);
        this.user = user;
        this.listener = listener;
        contentView = inflater.inflate(ResourceUtil.getLayoutId(context, "trl_autonym_layout"), null);
        setContentView(contentView);
        phoneView = contentView.findViewById(ResourceUtil.getViewId(this.context, "tv_autonym_phone"));
        tipsView = contentView.findViewById(ResourceUtil.getViewId(this.context, "trl_autonym_layout_tv_tips"));
        cardView = contentView.findViewById(ResourceUtil.getViewId(this.context, "tv_autonym_card"));
        closeButton = contentView.findViewById(ResourceUtil.getViewId(this.context, "image_updatesucceedhint_close_jjyx"));
        phoneView.setOnClickListener(this);
        cardView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        show();
    }

    /**
     * Works at any time after construction, because the views are bound before show() is called.
     */
    public void setTipsText(String text) {
        tipsView.setText(text);
    }

    public void setCardText(String text) {
        cardView.setText(text);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // With no listener, every tap is ignored.
        if (listener == null) return;
        if (v.getId() == cardView.getId()) {
            listener.onCardClick(this);
        } else if (v.getId() == closeButton.getId()) {
            listener.onClose(this);
        }
    }

    /**
     * Both methods get the dialog itself, so the implementer can dismiss it or change its text.
     */
    public interface Listener {

        void onCardClick(AutonymDialog dialog);

        void onClose(AutonymDialog dialog);
    }
}
