/*
 * WebView that owns a thin horizontal ProgressBar as a child and drives it from a WebChromeClient,
 * hiding it at 100 percent and showing it again on the next load. Links open in this same view,
 * zoom controls are on, and one static flag turns the bar off for every instance.
 */
package cn.brivavex.app.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.brivavex.c.sdj.R;

/**
 * 带进度条的WebView浏览器 添加了设置是否显示进度条属性
 */
public class ProgressWebView extends WebView {

	/** true - 显示进度条 */
	private static boolean progressEnabled = true;

	/** 进度条 */
	private ProgressBar progressBar;

	@SuppressLint("NewApi")
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// WebView's absolute-layout params: full width, 2 px high, placed at x 0 and y 0 of the
		// content.
		progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2, 0, 0));
		Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states);
		progressBar.setProgressDrawable(drawable);
		addView(progressBar);
		setWebChromeClient(new ProgressChromeClient());
		setWebViewClient(new LinkWebViewClient());
		this.removeJavascriptInterface("searchBoxJavaBredge_");// 移除系统注入的JS接口
		this.getSettings().setSupportZoom(true);
		this.getSettings().setBuiltInZoomControls(true);
	}

	/**
	 * 设置是否要显示进度条
	 * 
	 * @param enabled
	 *            true - 显示进度条
	 */
	public static void setProgressEnabled(boolean enabled) {
		// Static, so the flag is shared by all instances and read on each progress callback.
		progressEnabled = enabled;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
		// Moves the bar to the new scroll offset so it stays at the top of the visible area
		// instead of scrolling away with the page.
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public class LinkWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the URL here and returns true so the navigation stays inside this view.
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * 扩展WebChromeClient
	 */
	public class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int progress) {
			if (!progressEnabled) {
				// 未启用进度条，直接返回
				super.onProgressChanged(view, progress);
				return;
			}
			if (progress == 100) {
				progressBar.setVisibility(GONE);
			} else {
				if (progressBar.getVisibility() == GONE)
					progressBar.setVisibility(VISIBLE);
				progressBar.setProgress(progress);
			}
			super.onProgressChanged(view, progress);
		}
	}
}
