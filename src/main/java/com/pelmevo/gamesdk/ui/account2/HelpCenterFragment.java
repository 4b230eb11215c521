/*
 * Builds a fixed menu of four titled links and opens the tapped one as a web page, passing its
 * title and URL as extras. rows and urls are parallel lists that only addRow fills, one entry in
 * each per call, so a row position indexes both.
 */
package com.pelmevo.gamesdk.ui.account2;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmevo.gamesdk.bean.PublicBean;
import com.pelmevo.gamesdk.constants.ApiConstants;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.activity.ContainerActivity;
import com.pelmevo.gamesdk.ui.adapter.MenuAdapter;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Action 15: the help centre, the channel's terms, privacy and refund pages and its complaint
 * page, each opened as a titled web page (action 1).
 */
public class HelpCenterFragment extends BaseFragment {
    private final List<PublicBean<String>> rows = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();

    @Override
    public String getLayoutName() {
        return "trl_user_center_layout";
    }

    @Override
    public void initViews() {
        setTitle("幫助中心");
        // This page has no use for the account line of the shared layout, so it is hidden.
        rootView.findViewById(ResourceUtil.getViewId(context, "trl_user_center_layout_account")).setVisibility(View.GONE);
        addRow("服務條款", ApiConstants.DEFAULT_BASE_URL + ApiConstants.WEB_TERMS_PATH);
        addRow("隱私協議", ApiConstants.DEFAULT_BASE_URL + ApiConstants.PRIVACY_PATH);
        addRow("退款政策", ApiConstants.DEFAULT_BASE_URL + ApiConstants.REFUND_TERMS_PATH);
        // The complaint URL comes from the SDK config. If it is empty, the web page falls back to
        // the terms page, because this title is not the privacy title.
        addRow("投訴反饋", SdkManager.getInstance().getConfig().getComplainUrl());
        ListView menuList = rootView.findViewById(ResourceUtil.getViewId(context, "trl_user_center_layout_menu"));
        menuList.setAdapter(new MenuAdapter(context, ResourceUtil.getLayoutId(context, "trl_item_user_center_menu"), rows));
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle extras = new Bundle();
                extras.putString("Title", rows.get(position).getGroupName());
                extras.putString("Url", urls.get(position));
                ContainerActivity.launchWithExtras(activity, ContainerActivity.ACTION_WEB_PAGE, extras);
            }
        });
    }

    /**
     * The row subtitle stays empty. The URL is kept outside the row bean, in urls at the same
     * index.
     */
    private void addRow(String title, String url) {
        rows.add(new PublicBean<String>(title, ""));
        urls.add(url);
    }
}
