/*
 * Chrome client that drives a ProgressWebView's progress bar from page-load progress, only while
 * the static ProgressWebView.progressEnabled flag is set.
 */
package cn.com.dravevio.store.view.wedgits;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 进度WebView的Chrome客户端
 */
public final class ProgressChromeClient extends WebChromeClient {

    /**
     * 进度WebView
     */
    final ProgressWebView webView;

    /**
     * 构造进度WebView的Chrome客户端
     * @param progressWebView 进度WebView
     */
    public ProgressChromeClient(ProgressWebView progressWebView) {
        this.webView = progressWebView;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        if (ProgressWebView.progressEnabled) {
            // At 100 the bar is hidden; any lower value shows a hidden bar again and sets its
            // progress, so 40 and then 100 shows 40 and then hides the bar.
            if (progress == 100) {
                this.webView.progressBar.setVisibility(View.GONE);
            } else {
                if (this.webView.progressBar.getVisibility() == View.GONE) {
                    this.webView.progressBar.setVisibility(View.VISIBLE);
                }

                this.webView.progressBar.setProgress(progress);
            }
        }

        // The superclass is called whether or not the bar was updated.
        super.onProgressChanged(view, progress);
    }

}
