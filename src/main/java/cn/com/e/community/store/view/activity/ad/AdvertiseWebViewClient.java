/*
 * Keeps navigation inside the ad screen: each URL the page tries to open is loaded into the same
 * WebView, and returning true tells the WebView the load was handled.
 */
package cn.com.e.community.store.view.activity.ad;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdvertiseWebViewClient extends WebViewClient {
	final AdvertiseDetailActivity activity;
	
    AdvertiseWebViewClient(AdvertiseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
	    return true;
	}
}
