/*
 * Runnable that switches to another shop when the user confirms the switch dialog.
 */
package cn.com.e.community.store.view.activity.flashsale;

import cn.com.e.community.store.view.application.BaseApplication;

/**
 * 切换超市：关闭已打开的扫码页面后进入选中的超市
 */
final class ShopSwitchAction implements Runnable {
	final FlashSaleShopActivity activity;
	/**
	 * Index of the chosen shop, passed on to enterShop.
	 */
	private final int position;

	ShopSwitchAction(FlashSaleShopActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		// Runs before enterShop, so the capture activities are closed first.
		BaseApplication.getInstance().finishActivitiesContaining(new String[]{"CaptureActivity"});
		activity.enterShop(position);
	}
}
