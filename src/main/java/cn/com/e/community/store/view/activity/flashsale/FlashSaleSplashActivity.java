/*
 * Shows no screen of its own: on layout init it immediately opens FlashSalePositioningFailActivity
 * and finishes itself.
 */
package cn.com.e.community.store.view.activity.flashsale;

import android.content.Intent;
import android.view.View;

import cn.com.e.community.store.R;
import cn.com.e.community.store.view.activity.CommonActivity;

/**
 * 定位页面
 */
public class FlashSaleSplashActivity extends CommonActivity{
	
	@Override
	public Integer getLayoutResourceID() {
		return R.layout.flashsale_splash;
	}

	/**
	 * 直接跳转到定位失败页面
	 */
	@Override
	public void initLayoutWedgits(View rootView) {
		this.startActivity(new Intent(this, FlashSalePositioningFailActivity.class));
		this.finish();
	}
}
