/*
 * A WebView subclass that sets itself up in its one constructor. It loads every navigation itself
 * with the headers from setHeaders, and sends two URL schemes to external apps. Progress events go
 * to an optional outer WebChromeClient set through setMyWebChromeClient. File selection starts an
 * activity for result with request code 100 on the hosting Activity, and that Activity must pass
 * its onActivityResult to handleActivityResult so the waiting ValueCallback gets an answer. The
 * context is cast to Activity, so the view needs an Activity context.
 */
package com.pelmevo.gamesdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelmevo.gamesdk.utils.Logger;

import java.util.HashMap;

public class JJWebView extends WebView {

    private WebChromeClient myChromeClient;
    /**
     * Sent with every navigation loaded by webClient; null until setHeaders is called, and the map
     * is kept by reference.
     */
    private HashMap<String, String> headers;
    private Context context;

    public JJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    private void initSettings() {
        // Kept for the intent lookups and activity launches in the clients below.
        context = getContext();
        WebSettings webSettings = getSettings();
        //设置使能使用viewport参数作用于缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        webSettings.setAllowFileAccess(true);    // 是否可访问本地文件，默认值 true
        // 是否允许通过file url加载的Javascript读取本地文件，默认值 false
        webSettings.setAllowFileAccessFromFileURLs(false);
        // 是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)，默认值 false
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        //支持执行JavaScript
        webSettings.setJavaScriptEnabled(true);
        //支持变焦（貌似没啥用）
        webSettings.setSupportZoom(true);
        //使用软件渲染层
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWebChromeClient(chromeClient);
        setWebViewClient(webClient);
    }

    WebViewClient webClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.logInfo("shouldOverrideUrlLoading", url);
            if (url.startsWith("weixin")) {
                //微信支付
                goBack();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    return true;
                } else {
                    ToastPresenter.showToast("請先安裝微信客戶端");
                }
                return true;
            }

            if (url.startsWith("intent")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replace("intent://", "fb://")));
                //验证所需的app是否已安装
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    return true;
                }
                ToastPresenter.showToast("請先安裝Facebook客戶端");
                return true;
            }

            // All other URLs, http included, are loaded here with the custom headers. Returning
            // true means the WebView never runs its own default navigation.
            view.loadUrl(url, headers);
            return true;
        }
    };

    WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only progress is forwarded; with no outer client set, progress events are dropped.
            if (myChromeClient != null) {
                myChromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        // 旧版 WebView 的文件选择入口
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            openImageChooser();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openImageChooser();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openImageChooser();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((Activity)context).startActivityForResult(fileChooserParams.createIntent(), 100);
            }
            JJWebView.this.filePathCallback = filePathCallback;
            return true;
        }
    };

    /**
     * The page's pending file-input answer; non-null only between onShowFileChooser and
     * handleActivityResult.
     */
    ValueCallback<Uri[]> filePathCallback;

    private void openImageChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        // handleActivityResult passes back only data.getData(), a single Uri.
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        ((Activity)context).startActivityForResult(Intent.createChooser(i, "Image Chooser"), 100);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("onActivityResult", resultCode+"");
        // 没有等待结果的文件选择(未打开过或已回传)时不处理
        if (filePathCallback == null) {
            return;
        }
        // Request code 100 matches both launch paths. An OK result passes the one Uri; any other
        // result or code answers null, which the WebView treats as a cancel.
        if (Activity.RESULT_OK == resultCode && requestCode == 100) {
            filePathCallback.onReceiveValue(new Uri[]{data.getData()});
        } else {
            filePathCallback.onReceiveValue(null);
        }
        // Cleared so a second result is ignored and the next chooser can store its own callback.
        filePathCallback = null;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public void setMyWebChromeClient(WebChromeClient client) {
        myChromeClient = client;
    }
}
