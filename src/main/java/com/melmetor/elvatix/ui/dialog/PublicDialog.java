/*
 * Shows a non-cancelable dialog that renders an HTML string in a MergeWebView, with an OK button
 * and an exit button. The style, layout and view ids are looked up by name at runtime, so those
 * resources must exist in the host package. Pressing OK dismisses the dialog and then forwards the
 * click to the OK listener. Pressing exit ends the whole process with status 1.
 */
package com.melmetor.elvatix.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melmetor.elvatix.ui.widget.MergeWebView;
import com.melmetor.elvatix.utils.ResourceHelper;

public class PublicDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private MergeWebView mMergeWebView;
    private TextView mTvOK;
    private TextView mTvexit;
    private View mContentView;
    private View.OnClickListener okOnClickListener;
    private View.OnClickListener cancelOnClickListener;

    public PublicDialog(Context context, String content, View.OnClickListener cancelOnClickListener, View.OnClickListener okOnClickListener){
        // getIdentifier returns 0 when no style has this name, and a theme id of 0 makes Dialog
        // use the context's default dialog theme.
        super(context, context.getResources().getIdentifier("merge_public_dialog_style", "style", context.getPackageName()));
        mContext = context;
        this.cancelOnClickListener = cancelOnClickListener;
        this.okOnClickListener = okOnClickListener;
        mContentView = LayoutInflater.from(mContext).inflate(mContext.getResources().getIdentifier("merge_public_dialog", "layout", mContext.getPackageName()), null);
        mMergeWebView = (MergeWebView) mContentView.findViewById(ResourceHelper.id(mContext, "merge_user_agreement_dialog_webview"));
        mTvOK = (TextView) mContentView.findViewById(ResourceHelper.id(mContext, "merge_user_agreement_dialog_ok"));
        mTvexit = (TextView) mContentView.findViewById(ResourceHelper.id(mContext, "merge_user_agreement_dialog_exit"));
        setContentView(mContentView);
        // Back presses and outside touches cannot close it, so the user has to press one of the
        // two buttons.
        setCancelable(false);
        mTvOK.setOnClickListener(this);
        mTvexit.setOnClickListener(this);
        // With a null base URL the HTML is loaded as inline data, so relative links in it have no
        // server to resolve against.
        mMergeWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are matched by view id, which relies on the OK and exit views having different
        // ids.
        if (id == mTvOK.getId()){
            dismiss();
            // The dialog is closed first, so the listener runs after the dialog has already gone.
            if (okOnClickListener != null) okOnClickListener.onClick(v);
        }else if (id == mTvexit.getId()){
            System.exit(1);
        }
    }
}
