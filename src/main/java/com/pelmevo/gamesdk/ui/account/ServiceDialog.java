/*
 * Displays service entries in a dialog that shows itself as soon as it is constructed, so
 * addServices fills a container that is already on screen. The ok and back buttons close this
 * dialog, while the close button calls dismissAll.
 */
package com.pelmevo.gamesdk.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevo.gamesdk.ui.dialog.BaseDialog;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import java.util.List;

public class ServiceDialog extends BaseDialog implements View.OnClickListener {
    LinearLayout serviceContainer;
    View okButton;
    View backButton;
    View closeButton;

    public ServiceDialog(Context context) {
        super(context);
        contentView = inflater.inflate(ResourceUtil.getLayoutId(context, "trl_serviceview_layout"), null);
        setContentView(contentView);
        bindViews(context);
        setCancelable(true);
        show();
    }

    private void bindViews( Context context) {
        serviceContainer = contentView.findViewById(ResourceUtil.getViewId(context,"niear_service_container_trl"));
        okButton = contentView.findViewById(ResourceUtil.getViewId(context,"bt_service_ok_trl"));
        backButton = contentView.findViewById(ResourceUtil.getViewId(context,"image_service_back_trl"));
        closeButton = contentView.findViewById(ResourceUtil.getViewId(context,"image_service_close_trl"));

        okButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * Splits each entry on underscores into a name and a content text and inflates one row per
     * entry, in list order. Null or empty input adds nothing. Every entry needs at least one
     * underscore because arr[1] is read. With more underscores only the first two parts show, so
     * "a_b_c" shows "a" and "b".
     */
    public void addServices(List<String> services) {
        if (services != null && services.size() > 0) {
            for (int i = 0; i < services.size(); i++) {
                String[] arr = services.get(i).split("_");

                View serviceView = inflater.inflate(ResourceUtil.getLayoutId(context,"trl_item_secviceview_layout"),null);
                TextView nameText = serviceView.findViewById(ResourceUtil.getViewId(context,"tv_itemservice_name_trl"));
                TextView contentText = serviceView.findViewById(ResourceUtil.getViewId(context,"tv_itemservice_content_trl"));

                nameText.setText(arr[0]);
                contentText.setText(arr[1]);

                serviceContainer.addView(serviceView);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Back and ok are handled alike, while close takes the separate dismissAll path.
        if (v.getId() == backButton.getId() || v.getId() == okButton.getId()) {
            dismiss();
        } else if (v.getId() == closeButton.getId()) {
            dismissAll();
        }
    }

}
