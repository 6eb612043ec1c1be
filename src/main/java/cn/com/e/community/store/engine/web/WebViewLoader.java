/*
 * Prepares a ProgressWebView for an H5 page: sets the progress flag, turns on JavaScript and DOM
 * storage, fits the page to the screen width, exposes the Activity to scripts under the name
 * "android" and then starts loading.
 */
package cn.com.e.community.store.engine.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebSettings;

import cn.com.dravevio.store.view.wedgits.ProgressWebView;

/**
 * H5页面的WebView设置：开启JS，把页面对象以"android"注入给JS调用其@JavascriptInterface方法，然后加载url
 */
public final class WebViewLoader {

	/**
	 * @param showProgress 是否显示加载进度条
	 */
	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	public static void loadUrl(ProgressWebView webView, Activity activity, String url, boolean showProgress) {
		// Called on the class before the settings are applied.
		ProgressWebView.setProgressEnabled(showProgress);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Lets pages use localStorage and sessionStorage.
		settings.setDomStorageEnabled(true);
		// Together with overview mode, this lays the page out at its own viewport width and scales
		// it to fit the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// Added before loadUrl so the page's scripts can reach the object once it starts loading.
		webView.addJavascriptInterface(activity, "android");
		// With a null or empty url the view is configured but nothing is loaded.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	/**
	 * Same as loadUrl.
	 */
	public static void load(ProgressWebView webView, Activity activity, String url, boolean showProgress) {
		loadUrl(webView, activity, url, showProgress);
	}
}
