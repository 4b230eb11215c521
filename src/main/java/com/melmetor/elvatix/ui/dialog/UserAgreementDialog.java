/*
 * Shows a non-cancelable dialog that loads a page URL into a MergeWebView and has no native
 * buttons. The page reports the user's choice through the web view's JavaScript bridge, which
 * arrives here as callback. Type 1 (agree) dismisses the dialog and passes the web view to the
 * click listener. Type 2 (exit) ends the process with status 1.
 */
package com.melmetor.elvatix.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmetor.elvatix.ui.widget.MergeWebView;
import com.melmetor.elvatix.utils.ResourceHelper;

public class UserAgreementDialog extends Dialog implements View.OnClickListener, MergeWebView.OnJavascriptInterfaceCallback {

    private Context mContext;
    private MergeWebView mMergeWebView;
    private View mContentView;
    private View.OnClickListener mOnClickListener;

    public UserAgreementDialog(Context context, String url, View.OnClickListener clickListener){
        super(context, context.getResources().getIdentifier("merge_useragreement_dialog_style", "style", context.getPackageName()));
        mContext = context;
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); //设置窗口大小
        mOnClickListener = clickListener;
        mContentView = LayoutInflater.from(mContext).inflate(mContext.getResources().getIdentifier("merge_user_agreement_dialog", "layout", mContext.getPackageName()), null);
        mMergeWebView = (MergeWebView) mContentView.findViewById(ResourceHelper.id(context, "merge_user_agreement_dialog_webview"));
        setContentView(mContentView);
        setCancelable(false);
        // The callback is registered before loading, so agree or exit calls from the page are not
        // lost to MergeWebView's null check.
        mMergeWebView.setJavascriptInterfaceCallback(this);
        mMergeWebView.loadUrl(url);
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void callback(int type, Object data) {
        // Any type other than 1 or 2 is ignored, and data is not read.
        if (type == 1){
            dismiss();
            // The web view is passed as the clicked View because no native button exists.
            if (mOnClickListener != null) mOnClickListener.onClick(mMergeWebView);
        }else if (type == 2){
            System.exit(1);
        }
    }
}
