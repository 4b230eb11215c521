/*
 * Loads the news URL from the SDK config into the layout's WebView when constructed. Unlike
 * CountryCodeDialog it never calls show() itself, so the caller must show it.
 */
package com.pelmevo.gamesdk.ui.account;

import android.app.Activity;
import android.webkit.WebView;

import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.dialog.BaseDialog;
import com.pelmevo.gamesdk.utils.ResourceUtil;

/**
 * The announcements page of the init settings, shown after a login.
 */
public class NewsDialog extends BaseDialog {

    public NewsDialog(Activity activity) {
        super(activity);
        contentView = inflater.inflate(ResourceUtil.getLayoutId(activity, "trl_news_layout"), null);
        setContentView(contentView);
        setTitleText("公告中心");
        WebView webView = contentView.findViewById(ResourceUtil.getViewId(activity, "web_news_trl"));
        webView.loadUrl(SdkManager.getInstance().getConfig().getNewsUrl());
    }
}
