/*
 * Handles a picked address by its index in the page's address list. An address whose zone id
 * matches the current community id is selected; any other address brings up the out-of-range
 * dialog.
 */
package cn.com.dravevio.store.view.page.category;

import cn.com.e.community.store.view.wedgits.adapter.AddressSelectListener;

final class CartAddressSelectedListener implements
		AddressSelectListener {
	final ShopingCartPageViewNew pageView;

	CartAddressSelectedListener(ShopingCartPageViewNew pageView) {
		this.pageView = pageView;
	}

	@Override
	public void onAddressSelected(int code) {
		// The list is refreshed before it is read, so code must be a valid index into the
		// refreshed addressList.
		pageView.refreshAddressList();
		boolean hasSchool = false;
		if (this.pageView.isCurrentSqId(this.pageView.addressList
				.get(code).getZoneid())) {
			hasSchool = true;
		}

		if (!hasSchool) {
			this.pageView.showOutOfRangeDialog(code);
		} else {
			this.pageView.selectAddress(code);
		}

	}
}
