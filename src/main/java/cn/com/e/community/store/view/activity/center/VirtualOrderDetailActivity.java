/*
 * Shows a virtual order's detail page in a web view. The order id comes from the launching intent,
 * and the page reads it back through getUserInfo. The back key steps through the web view's
 * history before leaving the screen.
 */
package cn.com.e.community.store.view.activity.center;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.com.e.community.store.engine.web.WebViewLoader;
import cn.com.e.community.store.engine.utils.IndexUrls;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.dravevio.store.view.wedgits.ProgressWebView;
import cn.brivavex.home.R;

import org.json.JSONObject;

public class VirtualOrderDetailActivity extends CommonActivity{
	/**
	 * Replaced in initLayoutWedgits by the "orderid" extra. It becomes null if that extra is
	 * missing.
	 */
	private String orderId = "";

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.or_title;
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}


	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_virtual_order_detail;
	}
	

	/**携带参数给H5*/
	@Override
	@JavascriptInterface
	public String getUserInfo() {
		// Called from page JavaScript. It adds orderId to the business-info JSON and returns the
		// JSON as text. It returns null if there is no info or the put fails.
		JSONObject jsonObject = getvirtualBusinessInfo();
		String result = null;
		if(jsonObject!=null){
			try {
				Log.v("orderID", orderId+("--"));
				jsonObject.put("orderId",orderId);
				 result = jsonObject.toString();
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	private ProgressWebView webView ;

	
	@Override
	public void initLayoutWedgits(View viewContainer) {
		Intent intent = getIntent();
		// The id must be set here before the page loads, since getUserInfo reads it when the page
		// calls.
		orderId = intent.getStringExtra("orderid");
		Log.v("orderID",orderId);
		webView = (ProgressWebView) findViewById(R.id.webview_virtual_order_detail);
		// The base URL comes from the "YW_URl" preference. If that preference is unset, only the
		// order-detail path is loaded.
		String wwwUrl = PreferenceUtil.getPref(this,"YW_URl", "");
		WebViewLoader.loadUrl(webView, this, wwwUrl+IndexUrls.orderDetailUrl, true);
	}
	/**
	 * 重写手机的返回键   主要是view的内部返回
	 */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Back goes to the previous web page while one exists. Otherwise the normal back handling
		// closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {  
			webView.goBack();
			return true;  
		} else {  
			return super.onKeyDown(keyCode, event);
		}  
	}  

}
