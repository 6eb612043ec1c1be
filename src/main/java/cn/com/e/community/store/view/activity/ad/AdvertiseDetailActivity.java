/*
 * Shows an advertisement page in a WebView. initLayoutWedgits reads the intent's "enterType"
 * extra, parses its "message" extra as JSON, and loads the "topurl" entry when it is present.
 * AdvertiseWebViewClient then keeps followed links in the same view. Both exits, the on-screen
 * back image through BackButtonListener and the back key, finish the activity and hand the stored
 * enterType to advertiseEnterMain.
 */
package cn.com.e.community.store.view.activity.ad;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.brivavex.home.R;

import org.json.JSONObject;

/**
 * 看广告
 * 
 */
public class AdvertiseDetailActivity extends CommonActivity {

    private WebView webView;

    private JSONObject messageJson;
    
    /**
     * Package-private so BackButtonListener can read it; it is null if the intent carried no
     * "enterType" extra.
     */
    String enterType;

    @Override
    protected final Integer getTitleResourceID() {
        return R.string.ad_title;
    }

    @Override
    protected final Integer getTitleLayoutResourceID() {
        return R.layout.activity_common_title;
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_advertise;
    }

    /** 初始化前台UI */
    @Override
    public void initLayoutWedgits(View layout) {
        try {
        	// Read before the inner try, so it is kept even when the WebView setup below throws.
        	enterType = getIntent().getStringExtra("enterType");
        	try {
        		((ImageView) findViewById(R.id.back_page_btn)).setOnClickListener(new BackButtonListener(this));
                webView = (WebView) findViewById(R.id.activity_advertise_content_webview);
				this.messageJson = parseJsonString(getIntent().getStringExtra("message"));
				webView.getSettings().setJavaScriptEnabled(true);
				// Caching is turned off so each opening fetches the page again.
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  
				webView.getSettings().setAppCacheEnabled(false);  
				webView.getSettings().setUseWideViewPort(true);
				// Without a "topurl" entry the view is left blank.
				if(messageJson.has("topurl")) {
					webView.loadUrl(messageJson.getString("topurl"));
				}
				
		    	webView.setWebViewClient(new AdvertiseWebViewClient(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
	 * 按手机back键
	 */
	@Override
	public void onBackPressed(EnabledHolder holder) {
		super.onBackPressed(holder);
		this.finish();
		advertiseEnterMain(this.enterType);
	}
}
