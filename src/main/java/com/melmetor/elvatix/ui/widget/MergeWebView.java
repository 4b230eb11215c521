/*
 * Configures a WebView with JavaScript and DOM storage on, a transparent background and zoom off.
 * It exposes itself to page scripts under the global name "js". The page calls js.onAgree() and
 * js.onExit(), which forward type codes 1 and 2 to the single registered
 * OnJavascriptInterfaceCallback. The page calls js.onOpenWeb(url) to open an address in an
 * external viewer through an ACTION_VIEW intent. Relative paths are first expanded using the SDK's
 * server and app id parameters.
 */
package com.melmetor.elvatix.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.utils.Logs;

public class MergeWebView extends WebView{

    private Context mContext;
    private OnJavascriptInterfaceCallback mJavascriptInterfaceCallback;

    public MergeWebView(Context context) {
        this(context, null);
    }

    public MergeWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MergeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        WebSettings settings = getSettings();
        // Each new instance starts without cached pages or back history, including cached files on
        // disk.
        clearCache(true);
        clearHistory();
        getSettings().setNeedInitialFocus(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundColor(android.graphics.Color.TRANSPARENT);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        // Page scripts can reach only the methods marked @JavascriptInterface on this object, and
        // they do so through the name "js".
        addJavascriptInterface(this, "js");
    }

    public OnJavascriptInterfaceCallback getJavascriptInterfaceCallback() {
        return mJavascriptInterfaceCallback;
    }

    public void setJavascriptInterfaceCallback(OnJavascriptInterfaceCallback javascriptInterfaceCallback) {
        mJavascriptInterfaceCallback = javascriptInterfaceCallback;
    }

    /**
     * WebView runs these bridge methods on its own background thread, not on the UI thread.
     */
    @JavascriptInterface
    public void onAgree(){
        if (mJavascriptInterfaceCallback != null)
            mJavascriptInterfaceCallback.callback(1,null);
    }

    @JavascriptInterface
    public void onExit(){
        if (mJavascriptInterfaceCallback != null)
            mJavascriptInterfaceCallback.callback(2,null);
    }

    @JavascriptInterface
    public void onOpenWeb(String url){
        // A null or empty url does nothing.
        if (!TextUtils.isEmpty(url)){
            if (!url.startsWith("http")){
                url = String.format("http://%s/%s?appid=%s",
                        JJYXSDK.getInstance().getSDKParams().getString("JJYX_PLUGIN_ServerURL"),
                        url,
                        JJYXSDK.getInstance().getSDKParams().getString("JJYX_PLUGIN_APPID"));
            }
            Logs.e(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));//url为你要链接的地址
            mContext.startActivity(intent);
        }
    }

    /**
     * Type 1 means agree and type 2 means exit. MergeWebView always passes null as data.
     */
    public interface OnJavascriptInterfaceCallback{
        void callback(int type, Object data);
    }
}
