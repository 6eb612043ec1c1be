/*
 * Adapts a two-button dialog callback so that only the confirm choice runs the shop switch action.
 */
package cn.com.e.community.store.view.activity.flashsale;

import cn.com.e.community.store.view.wedgits.dialog.DialogClickListener;

/**
 * 切换超市确认框：确定(1)时执行切换，取消时不做处理
 */
final class OnDialogListener implements DialogClickListener {
	final FlashSaleShopActivity activity;
	private final Runnable action;

	OnDialogListener(FlashSaleShopActivity activity, ShopSwitchAction action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(int which) {
		// Any value other than 1, such as cancel, is ignored.
		if (which == 1) {
			action.run();
		}
	}
}
