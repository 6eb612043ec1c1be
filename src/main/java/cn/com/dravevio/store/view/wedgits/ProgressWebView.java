/*
 * A WebView that overlays a 2-pixel-high horizontal progress bar on its top edge, passes itself to
 * its chrome and page clients, and enables zoom with built-in controls. onScrollChanged moves the
 * bar to the scroll offset so it stays at the visible top.
 */
package cn.com.dravevio.store.view.wedgits;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import cn.brivavex.home.R;

public class ProgressWebView extends WebView {
	ProgressBar progressBar;
	/**
	 * Static, so one setProgressEnabled call changes the flag for every instance.
	 */
	static boolean progressEnabled = true;

	@SuppressLint("NewApi")
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2, 0, 0));
		Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states);
		progressBar.setProgressDrawable(drawable);
		addView(progressBar);
		setWebChromeClient(new ProgressChromeClient(this));
		setWebViewClient(new ProgressWebViewClient(this));
		removeJavascriptInterface("searchBoxJavaBredge_");
		getSettings().setSupportZoom(true);
		getSettings().setBuiltInZoomControls(true);
		
	}

	public static void setProgressEnabled(boolean isEnabled) {
		progressEnabled = isEnabled;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The cast holds because the bar was given AbsoluteLayout params in the constructor, the
		// LayoutParams type this WebView inherits.
		LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
