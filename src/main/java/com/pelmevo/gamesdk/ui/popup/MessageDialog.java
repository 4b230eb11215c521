/*
 * Shows a simple message dialog with a title, body text and a single OK button that closes it. The
 * layout and its three text views are looked up by resource name at construction. Callers then
 * fill the texts through the setters, before or after showing it.
 */
package com.pelmevo.gamesdk.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelmevo.gamesdk.utils.ResourceUtil;

public class MessageDialog extends Dialog implements View.OnClickListener {
    Context context;
    TextView titleView;
    TextView infoView;
    TextView okView;

    public MessageDialog(Context context) {
        // Without an explicit theme id, falls back to a dialog style looked up by name.
        this(context, ResourceUtil.getStyleId(context,"trl_style_LoadingprogressDialog"));
    }

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        View contentView = View.inflate(context, ResourceUtil.getLayoutId(context, "trl_message_popupwindow_layout"), null);
        setContentView(contentView);

        this.context=context;

        titleView=findViewById(ResourceUtil.getViewId(context,"tv_message_popupwindow_title"));
        infoView=findViewById(ResourceUtil.getViewId(context,"tv_message_popupwindow_info"));
        okView=findViewById(ResourceUtil.getViewId(context,"tv_message_popupwindow_ok"));

        okView.setOnClickListener(this);
    }

    public void setInfoText(String infoText) {
        // A null argument leaves the text from the layout unchanged, as in the other two setters.
        if(infoText==null)
            return;
        infoView.setText(infoText);
    }

    public void setTitleText(String titleText) {
        if(titleText==null)
            return;
        titleView.setText(titleText);
    }

    public void setOkText(String okText) {
        if(okText==null)
            return;
        okView.setText(okText);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }
}
