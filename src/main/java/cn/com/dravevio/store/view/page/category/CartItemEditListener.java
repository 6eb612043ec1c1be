/*
 * Row button: in edit mode it removes the shop item at index from the page, and otherwise it
 * clears the shop cart.
 */
package cn.com.dravevio.store.view.page.category;

import android.view.View;

final class CartItemEditListener implements View.OnClickListener {
	final ShopingCartPageViewNew pageView;
	private final int index;

	CartItemEditListener(ShopingCartPageViewNew pageView, int index) {
		this.pageView = pageView;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		if (this.pageView.editMode) {
			ShopingCartPageViewNew.removeShopItem(pageView, index);
		} else {
			ShopingCartPageViewNew.clearShopCart(this.pageView);
		}

	}
}
