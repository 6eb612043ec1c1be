/*
 * Shows a rule page by loading the URL that the caller puts in the "ruleUrl" intent extra into a
 * progress web view, under the same title as the gift screen.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.view.View;

import cn.com.e.community.store.engine.web.WebViewLoader;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.dravevio.store.view.wedgits.ProgressWebView;
import cn.brivavex.home.R;

public class GroomGiftRuleActivity extends CommonActivity {

	private ProgressWebView webView;
	private String ruleUrl = "";

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.groom_gift_str;
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.qg_rule_activity;
	}

	@Override
	public void initLayoutWedgits(View view) {
		webView = (ProgressWebView) findViewById(R.id.qg_rule_activity_webview);
		// Replaces the empty default, so a missing extra gives null here.
		ruleUrl = getIntent().getStringExtra("ruleUrl");
		WebViewLoader.loadUrl(this.webView, GroomGiftRuleActivity.this, ruleUrl, true);
	}

}
