/*
 * Shows a rule page by loading the URL from the ruleUrl intent extra into a progress web view.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.view.View;

import cn.com.e.community.store.engine.web.WebViewLoader;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.dravevio.store.view.wedgits.ProgressWebView;
import cn.brivavex.home.R;

public class QgRuleActivity extends CommonActivity{

	private ProgressWebView webView;
	private String ruleUrl="";
	@Override
	protected final Integer getTitleResourceID() {
		return R.string.home_value_rule;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.qg_rule_activity;
	}

	@Override
	public void initLayoutWedgits(View data) {
		this.webView=(ProgressWebView) findViewById(R.id.qg_rule_activity_webview);
		// The ruleUrl extra is read as given and passed straight to the loader.
		this.ruleUrl=getIntent().getStringExtra("ruleUrl");
		 // WebViewLoader.load receives the view, this activity and the URL, along with a flag that
		 // is always true here.
		 WebViewLoader.load(webView, this ,ruleUrl ,true);
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

}
