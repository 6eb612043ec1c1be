package cn.com.dravevio.store.view.page.category;

import android.view.View;

/**
 * When the shop's total reaches the exchange price the click opens the exchange goods dialog for
 * the shop at index; otherwise it goes back to the home page to add goods.
 */
final class CartItemEditListener implements View.OnClickListener {
	final ShopingCartPageViewNew pageView;
	private final int index;

	CartItemEditListener(ShopingCartPageViewNew pageView, int index) {
		this.pageView = pageView;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		if (this.pageView.canRedeem) {
			this.pageView.showHgGoodsDialog(index);
		} else {
			this.pageView.goHome();
		}

	}
}
