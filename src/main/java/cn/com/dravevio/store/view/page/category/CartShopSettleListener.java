package cn.com.dravevio.store.view.page.category;

import android.text.TextUtils;
import android.view.View;

import cn.com.dravevio.store.engine.bean.ShopListBean;

import java.util.HashMap;

/**
 * Starts settlement for one shop, choosing the path by shop type.
 */
final class CartShopSettleListener implements View.OnClickListener {
	final ShopingCartPageViewNew pageView;
	private final ShopListBean shop;
	private final int index;

	CartShopSettleListener(ShopingCartPageViewNew pageView, ShopListBean shop, int index) {
		this.pageView = pageView;
		this.shop = shop;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		// Type "2" needs the shop's index whose shopYxStates entry has "iscanyx" set to "true". A
		// shop without an entry does nothing.
		if (this.shop.getShoptype().equals("2")) {
			String zoneId;
			if (!TextUtils.isEmpty(zoneId = this.pageView.findShopIndex(this.shop
					.getShopid()))) {
				if (((String) ((HashMap) this.pageView.shopYxStates.get(Integer
						.valueOf(zoneId))).get("iscanyx")).equals("true")) {
					// Service time and shop type are stored before settleShop runs.
					this.pageView.serviceTime = this.shop.getServicetime();
					this.pageView.shopTypeValue = this.shop.getShoptype();
					this.pageView.settleShop(this.index,
							this.shop.getShopid());
				} else {
					this.pageView.openShop(this.shop.getShopid());
				}
			}
		} else if (this.shop.getShoptype().equals("1")) {
			this.pageView.serviceTime = this.shop.getServicetime();
			this.pageView.shopTypeValue = this.shop.getShoptype();
			// Type "1" settles without a shop id.
			this.pageView.settleShop(this.index, "");
		}

	}
}
