package cn.com.dravevio.store.view.page.category;

import android.view.View;

import cn.com.dravevio.store.engine.bean.ShopListBean;

/**
 * Shop type "1" goes to the home page, type "2" opens the shop page for this shop id, and other
 * types do nothing.
 */
final class CartShopActionListener implements View.OnClickListener {
	final ShopingCartPageViewNew pageView;
	private final ShopListBean shop;

	CartShopActionListener(ShopingCartPageViewNew pageView,ShopListBean shop) {
		this.pageView = pageView;
		this.shop = shop;
	}

	@Override
	public final void onClick(View v) {
		if (this.shop.getShoptype().equals("1")) {
			this.pageView.goHome();
		} else if (this.shop.getShoptype().equals("2")) {
			this.pageView.openShop(shop.getShopid());
		}

	}
}
