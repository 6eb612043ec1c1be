/*
 * Web view client that keeps each navigation inside the same WebView by loading the URL there
 * itself.
 */
package cn.com.dravevio.store.view.wedgits;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 进度WebView客户端
 */
public final class ProgressWebViewClient extends WebViewClient {

    /**
     * 进度WebView
     */
    final ProgressWebView webView;

    /**
     * 构造进度WebView客户端
     * @param webView 进度WebView
     */
    public ProgressWebViewClient(ProgressWebView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true after loading tells the WebView the navigation has already been handled.
        webView.loadUrl(url);

        return true;
    }

}
