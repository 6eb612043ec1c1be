/*
 * Shows a recommend page in a web view, built from the "YW_URl" preference plus
 * RecommendUrls.recommendUrl, and offers getUserInfo and shareWxGroom to the page's JavaScript.
 * When WeChat is installed at start, the share titles, description and image URL are read from
 * preferences, and a 140×140 image load is started with a listener that is given this activity.
 * shareWxGroom then opens the share dialog with those texts, shareThumb and a link built from the
 * "wxdomain" and "userLoginId" preferences; the thumbnail is recycled on destroy.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.RecommendUrls;
import cn.com.e.community.store.engine.utils.WeChatShare;
import cn.com.e.community.store.engine.web.WebViewLoader;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.dravevio.store.view.wedgits.ProgressWebView;
import cn.brivavex.home.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class GroomGiftActivity extends CommonActivity {

	private ProgressWebView webView;
	int shareIconResId = R.drawable.logo;
	private String circleTitle;
	private String shareDesc;
	private String friendTitle;
	private String shareImageUrl;
	Bitmap shareThumb;
	/**
	 * Checked once in initLayoutWedgits; the share texts are only loaded when it is true.
	 */
	private boolean weixinInstalled=false;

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
	@JavascriptInterface
	public String getUserInfo() {
		return getvirtualBusinessInfo().toString();
	}

	@Override
	public void initLayoutWedgits(View view) {
		webView = (ProgressWebView) findViewById(R.id.qg_rule_activity_webview);
		String recommendPath = PreferenceUtil.getPref(this,
				"YW_URl", "");
		String ruleUrl = recommendPath + RecommendUrls.recommendUrl;
		WebViewLoader.loadUrl(this.webView, GroomGiftActivity.this, ruleUrl, true);

		if (WeChatShare.isWxAppInstalled(this)) {
			weixinInstalled = true;
			circleTitle = PreferenceUtil.getPref(this, "circletitle_gift", "");
			shareDesc = PreferenceUtil.getPref(this, "showdesc_gift", "");
			friendTitle = PreferenceUtil.getPref(this, "friendtitle_gift", "");
			shareImageUrl = PreferenceUtil.getPref(this, "showimgurl_gift", "");

			ImageLoader.getInstance().loadImage(shareImageUrl,
					new ImageSize(140, 140), new GiftImageLoadListener(this));
		}
	}

	/**
	 * Recycles the share thumbnail and drops the reference so the bitmap is not used after
	 * destroy.
	 */
	@Override
	public void onDestory(EnabledHolder holder) {
		super.onDestory(holder);
		if (shareThumb !=null) {
			shareThumb.recycle();
			shareThumb=null;
		}
	}
	
	/**
	 * Passes shareThumb as it is at this moment, which is still null if nothing has set it yet.
	 * For domain D the link is D + "/tuijian_friend.jhtml?userloginid=" + the login id.
	 */
	@Override
	@JavascriptInterface
	public void shareWxGroom() {
		if (weixinInstalled) {
			String tuijian_userLoginId = PreferenceUtil.getPref(this,
					"userLoginId", "");
			String wxdomain = PreferenceUtil
					.getPref(this, "wxdomain", "");
			String str = wxdomain;
			String shareUrl = str
					+ "/tuijian_friend.jhtml?userloginid="
					+ tuijian_userLoginId;
			WeChatShare.showShareDialog(mContext,circleTitle, shareDesc,friendTitle, shareThumb, shareUrl, "");
		}else{
			showToast("请先安装微信");
		}
	}

}
