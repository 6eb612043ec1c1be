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
		// Type "2" needs a numeric zone id whose zoneInfoMap entry has "iscanyx" set to "true". A
		// blank zone id does nothing.
		if (this.shop.getShoptype().equals("2")) {
			String zoneId;
			if (!TextUtils.isEmpty(zoneId = this.pageView.getShopZoneId(this.shop
					.getShopid()))) {
				if (((String) ((HashMap) this.pageView.zoneInfoMap.get(Integer
						.valueOf(zoneId))).get("iscanyx")).equals("true")) {
					// Service time and shop type are stored before openSettlement runs.
					this.pageView.serviceTime = this.shop.getServicetime();
					this.pageView.shopType = this.shop.getShoptype();
					ShopingCartPageViewNew.openSettlement(this.pageView, this.index,
							this.shop.getShopid());
				} else {
					ShopingCartPageViewNew.showShopDialog(this.pageView, this.shop.getShopid());
				}
			}
		} else if (this.shop.getShoptype().equals("1")) {
			this.pageView.serviceTime = this.shop.getServicetime();
			this.pageView.shopType = this.shop.getShoptype();
			// Type "1" settles without a shop id.
			ShopingCartPageViewNew.openSettlement(this.pageView, this.index, "");
		}

	}
}
