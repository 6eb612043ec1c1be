/*
 * Offers two static entry points. init exposes the host activity to scripts and then loads the
 * page, while loadUrl only applies the settings and loads.
 */
package cn.brivavex.app.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebSettings;

/**
 * H5 页面的 WebView 设置。init 还把页面对象以 "android" 注入给 JS 调用其 @JavascriptInterface 方法。
 */
public class WebViewHelper {

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public static void init(ProgressWebView webView, Activity jsHost, String url) {
        // Registered before loadUrl so that the page being loaded can reach the object.
        webView.addJavascriptInterface(jsHost, "android");
        loadUrl(webView, jsHost, url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void loadUrl(ProgressWebView webView, Activity activity, String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // A null or empty url applies the settings and loads nothing.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
