/*
 * Hosts a payment page in a WebView with a progress bar and ties it to the PayFragment given
 * through setPayPage. loadUrl remembers the URL, so retries, reload() and sys_webview() all reuse
 * it. Script on the page can call killPage, reload and sys_webview through the "js" bridge; each
 * of the three posts its work to the main looper, because bridge methods run off the UI thread.
 * Navigations are filtered: a URL containing a configured callback string ends the page and
 * cancels the order, and non-http schemes are handed to other apps. On API 23 and above,
 * main-frame load errors are retried five times before a local error page is shown.
 */
package com.pelmevo.gamesdk.ui.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.pelmevo.gamesdk.ui.account2.PayFragment;
import com.pelmevo.gamesdk.utils.Logger;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class H5PayWebView extends FrameLayout {

    private WebView webView;
    private ProgressBar progressBar;
    private Context context;
    /**
     * Set only when the retries run out, so onPageFinished can pass its code and description to
     * the error page's script.
     */
    private WebResourceError lastError;
    private PayFragment payPage;

    /**
     * Substrings checked against every navigated URL; setCallbackUrls appends, so repeated calls
     * add up and can hold duplicates.
     */
    private List<String> callbackUrls = new ArrayList<>();
    private String url;
    /**
     * Counts main-frame failures. Only reload() resets it; loadUrl does not.
     */
    private int retryCount = 0;

    public H5PayWebView(Context context) {
        this(context, null);
    }

    public H5PayWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5PayWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, ResourceUtil.getLayoutId(context, "trl_h5_pay_layout"), this);
        webView = findViewById(ResourceUtil.getViewId(this.context, "trl_h5_pay_layout_webview"));
        progressBar = findViewById(ResourceUtil.getViewId(this.context, "trl_h5_pay_layout_progressBar"));
        initWebView();
    }

    public void initWebView() {
        WebSettings webSetting = webView.getSettings();
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setNeedInitialFocus(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setBackgroundColor(Color.WHITE);
        webSetting.setUseWideViewPort(true);//设定支持viewport
        webSetting.setSupportZoom(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLoadWithOverviewMode(true); //自适应屏幕
        webSetting.setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.addJavascriptInterface(this, "js");
        webView.setWebChromeClient(chromeClient);
    }

    public void loadUrl(String url) {
        this.url = url;
        webView.loadUrl(url);
    }

    /**
     * After destroy the WebView must not be used again, so call this only when the page is
     * finished.
     */
    public void release() {
        progressBar.setVisibility(GONE);
        webView.destroy();
    }

    /**
     * js killPage() 结束webview
     */
    @JavascriptInterface
    public void killPage() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // payPage must have been set with setPayPage before script calls this, or the
                // cancel call fails on null.
                webView.destroy();
                payPage.cancelPayOrder();
            }
        });
    }

    /**
     * js reload() 重新刷新页面
     */
    @JavascriptInterface
    public void reload() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Resets the retry budget, so a manual reload gets five fresh automatic retries.
                retryCount = 0;
                webView.loadUrl(url);
            }
        });
    }

    /**
     * js sys_webview() 跳转到默认浏览器
     */
    @JavascriptInterface
    public void sys_webview() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Uses the last URL given to loadUrl, not whatever page the WebView is showing
                // after redirects.
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                // Aims at a fixed browser component first; the check below drops the component
                // when it doesn't resolve.
                intent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
                // 没有系统自带浏览器时交给默认浏览器
                if (intent.resolveActivityInfo(context.getPackageManager(), 0) == null) {
                    intent.setComponent(null);
                }
                context.startActivity(intent);
            }
        });
    }

    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.e("newProgress", newProgress + "");
            progressBar.setProgress(newProgress);
            // Hides the bar only once progress reaches 100: for example, 40 keeps it visible and
            // 100 hides it.
            progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
        }
    };

    /**
     * Local asset page loaded after the retries run out; onPageFinished recognises it by exact
     * string match.
     */
    String errorPageUrl = "file:///android_asset/error.html";
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            Logger.logInfo("onPageFinished", url);
            if (errorPageUrl.equals(url)) {
                // The error's code and description need API 23. The script gets code, description
                // and the original URL, joined by spaces in one quoted argument.
                if (lastError != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    webView.loadUrl(String.format("javascript:errMsg('%s %s %s')",
                            lastError.getErrorCode(), lastError.getDescription(), H5PayWebView.this.url));
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, final String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (Build.VERSION.SDK_INT >= 23) {
                return;
            }
            ToastPresenter.showToast("頁面加載錯誤 請重試!");
            Logger.logError(errorCode + " " + description + " " + failingUrl);
            webView.destroy();
            payPage.cancelPayOrder();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The super call is what forwards main-frame errors into the legacy overload above.
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger.logError("加載錯誤", request.getUrl(), error.getErrorCode(), error.getDescription());
            }
            // 图片等子资源加载错误不影响页面本身
            if (!request.isForMainFrame()) {
                return;
            }
            // 加载错误 重试5次 超过5次 加载错误页面
            progressBar.setVisibility(View.GONE);
            // Post-increment: the check sees 0 to 4 for the first five failures, and each
            // schedules a reload 500 ms later. On the sixth failure the count is 5, so the error
            // is stored and the error page loads.
            if (retryCount++ < 5) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads the URL stored by loadUrl, not the failing request's URL, so a
                        // failed redirect starts again from the beginning.
                        webView.loadUrl(H5PayWebView.this.url);
                    }
                }, 500);
            } else {
                lastError = error;
                webView.loadUrl(errorPageUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 证书错误时按默认处理，取消加载
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.logInfo("H5PayWebView", url);
            // Callback matching comes before any scheme check; for example, an entry "return"
            // matches every URL that contains that text.
            for (String callbackUrl : callbackUrls) {
                if (url.contains(callbackUrl)) {
                    payPage.cancelPayOrder();
                    webView.destroy();
                    // Returning true stops the WebView from loading the callback URL itself.
                    return true;
                }
            }
            // "http" as a prefix also covers https; those URLs skip this block and load normally.
            if (!url.startsWith("http")) {
                // For each of the three named schemes, an installed app that resolves the URL is
                // launched; otherwise a toast asks the user to install it. Either way, true keeps
                // the WebView from loading the scheme itself.
                if (url.startsWith("upwrp://")) {
                    //云闪付
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                        return true;
                    } else {
                        ToastPresenter.showToast("請先安裝雲閃付客戶端");
                    }
                    return true;
                } else if (url.startsWith("weixin")) {
                    //微信支付
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                        return true;
                    } else {
                        ToastPresenter.showToast("請先安裝微信客戶端");
                    }
                    return true;
                } else if (url.startsWith("alipays")) {
                    //支付宝
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                        return true;
                    } else {
                        ToastPresenter.showToast("請先安裝支付寶客戶端");
                    }
                    return true;
                } else {
                    try {
                        // Any other scheme is parsed as an intent: URI, with its extras and
                        // selector.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the components and adding BROWSABLE limits the launch to
                        // activities that accept browser links. The flag mask drops any URI read
                        // or write grants the URL asked for.
                        intent.setComponent(null);
                        intent.setFlags(intent.getFlags()
                                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                        Intent selector = intent.getSelector();
                        if (selector != null) {
                            selector.addCategory(Intent.CATEGORY_BROWSABLE);
                            selector.setComponent(null);
                        }
                        //验证所需的app是否已安装
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                            return true;
                        }
                        ToastPresenter.showToast("請先安裝客戶端");
                        return true;
                    } catch (URISyntaxException e) {
                        // A malformed URI is only logged; true is still returned, so the WebView
                        // doesn't try to load it.
                        e.printStackTrace();
                    }
                    return true;
                }
            }
            // http and https URLs get the default WebViewClient handling.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    public void setPayPage(PayFragment payPage) {
        this.payPage = payPage;
    }

    public void setCallbackUrls(String[] urls) {
        // The array must be non-null; its entries are added to, not swapped for, the current list.
        callbackUrls.addAll(Arrays.asList(urls));
        Logger.logInfo(callbackUrls.toString());
    }
}
