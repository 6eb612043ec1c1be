/*
 * Answers the out-of-range dialog shown for an address. Confirming stores the chosen address in
 * OrderSession as userBean and leaves the cart page. Cancelling clears the session's paid flag,
 * account and userBean.
 */
package cn.com.dravevio.store.view.page.category;

import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.e.community.store.view.wedgits.dialog.OutRangeListener;

final class CartOrderDialogListener implements OutRangeListener {
	final ShopingCartPageViewNew pageView;
	private final int code;

	CartOrderDialogListener(ShopingCartPageViewNew pageView,int code) {
		this.pageView = pageView;
		this.code = code;
	}

	@Override
	public void onConfirm() {
		// Code -1 moves the session's account into userBean and clears account. Any other code is
		// treated as an address index for buildAddressBean.
		if (this.code == -1) {
			OrderSession.getInstance().userBean = OrderSession
					.getInstance().account;
			OrderSession.getInstance().account = null;
		} else {
			OrderSession.getInstance().userBean = this.pageView.buildAddressBean(this.code);
		}

		// With isNoNeedBottom set, the flag is blanked and every activity but the main one is
		// finished. Otherwise the home page is shown.
		if (CommonUtil.isNotEmpty(this.pageView.getPageIntent().getStringExtra("isNoNeedBottom"))) {
			this.pageView.getPageIntent().putExtra("isNoNeedBottom", "");
			BaseApplication.getInstance().finishActivitiesExceptMain();
			BaseApplication.getInstance().backToHome = true;
			this.pageView.finishPage();
		} else {
			this.pageView.mainActivity.navigateTo("1");
		}
	}

	@Override
	public void onCancel() {
		OrderSession.getInstance().paid = false;
		OrderSession.getInstance().account = null;
		OrderSession.getInstance().userBean = null;
	}
}
