/*
 * Shows the registration protocol page in a progress web view under the common title bar, loading
 * a fixed address once the layout is set up.
 */
package cn.com.e.community.store.view.activity.login;

import android.view.View;

import cn.com.e.community.store.engine.web.WebViewLoader;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.dravevio.store.view.wedgits.ProgressWebView;
import cn.brivavex.home.R;

public class ProtocolActivity extends CommonActivity {
	private ProgressWebView webView;

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.register_protocol_str;
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_protocol;
	}

	@Override
	public void initLayoutWedgits(View v) {
		try {
			webView = (ProgressWebView) findViewById(R.id.activity_protocol_webview);
			WebViewLoader.load(
                    webView,
                    ProtocolActivity.this,
                    "http://app.example/protocal.html",
                    true
            );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
