/*
 * Builds a full-screen-style loading dialog from a style and layout looked up by name. It shows an
 * image whose AnimationDrawable background starts animating as soon as the dialog is constructed,
 * plus a text line that can be set before or while showing. Back presses and outside touches
 * cannot close it, so the caller must dismiss it.
 */
package com.pelmevo.gamesdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevo.gamesdk.utils.ResourceUtil;

public class LoadingDialog extends Dialog {

    private Object tag;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "trl_style_LoadingprogressDialog"));
        // Must come before setContentView, as Android rejects window features requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(ResourceUtil.getLayoutId(context, "trl_loadingprogressdialog"));
        this.setCanceledOnTouchOutside(false);
        // With both flags off, only an explicit dismiss() or cancel() call closes the dialog.
        this.setCancelable(false);
        this.messageView = this.findViewById(ResourceUtil.getViewId(context, "tv_loadingImageView_message_trl"));
        ImageView imageView = this.findViewById(ResourceUtil.getViewId(context, "image_loadingImageView_trl"));
        // The layout's image must have an AnimationDrawable background, or this cast throws during
        // construction.
        AnimationDrawable animDrawable = (AnimationDrawable) imageView.getBackground();
        // 开始加载动画
        animDrawable.start();
    }

    private OnDismissListener dismissListener;

    /**
     * A null message leaves the current text unchanged.
     */
    public void setMessage(String message) {
        if (message != null) {
            this.messageView.setText(message);
        }
    }

    /**
     * Sets the text first, so the dialog never appears showing the old message.
     */
    public void showWithMessage(String message) {
        if (message != null) {
            this.messageView.setText(message);
        }
        this.show();
    }
}
