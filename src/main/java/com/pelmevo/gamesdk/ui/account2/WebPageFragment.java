package com.pelmevo.gamesdk.ui.account2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pelmevo.gamesdk.constants.ApiConstants;
import com.pelmevo.gamesdk.ui.widget.JJWebView;
import com.pelmevo.gamesdk.utils.ResourceUtil;

/**
 * Action 1: a titled web page. Every opener passes "Title" and most pass "Url" (agreements, news,
 * complaint and welfare pages); without "Url" the privacy page opens for the privacy title and
 * the terms page for any other.
 */
public class WebPageFragment extends BaseFragment {
    private JJWebView webView;

    @Override
    public String getLayoutName() {
        return "trl_web_layout";
    }

    @Override
    public void initViews() {
        String title = getArguments().getString("Title");
        String url = getArguments().getString("Url");
        setTitle(title);
        if (TextUtils.isEmpty(url)) {
            url = ApiConstants.DEFAULT_BASE_URL + ("隱私協議".equals(title) ? ApiConstants.PRIVACY_PATH : ApiConstants.WEB_TERMS_PATH);
        }
        webView = rootView.findViewById(ResourceUtil.getViewId(context, "trl_web_layout_webview"));
        webView.loadUrl(url);
        if (getArguments().getBoolean("isActivityResultRefreshMsgState")) {
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("isActivityResultRefreshMsgState", true));
        }
    }

    /**
     * Request code 100 is the web page's file chooser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            webView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean shouldHandleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return super.shouldHandleBack();
    }
}
