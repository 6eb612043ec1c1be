/*
 * Handles an out-of-range dialog's buttons: cancelling reopens the home page's address popup
 * unless it is already showing, and confirming does nothing.
 */
package cn.com.dravevio.store.view.page.category;

import cn.com.e.community.store.view.wedgits.dialog.OutRangeListener;

final class HomePageActionHandler implements OutRangeListener {
	
	final HomePageView homePage;

	HomePageActionHandler(HomePageView homePage_v) {
		super();
		this.homePage = homePage_v;
	}

	// cancel
	@Override
	public final void onCancel() {
		if(!homePage.popupWindow.isShowing()) {
			homePage.showAddressPopup();
		}
	}

	@Override
	public final void onConfirm() {
		
		
	}
	
	
}
