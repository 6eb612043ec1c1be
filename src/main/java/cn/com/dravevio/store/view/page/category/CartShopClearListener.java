/*
 * Asks the user to confirm clearing one shop's goods from the cart. It builds a product map with
 * type "4", an empty product id and count, the cart's community id and the shop's type, then shows
 * the confirm dialog.
 */
package cn.com.dravevio.store.view.page.category;

import android.view.View;

import cn.brivavex.home.R;

import java.util.HashMap;

final class CartShopClearListener implements View.OnClickListener {
	final ShopingCartPageViewNew pageView;
	private final int shopIndex;

	CartShopClearListener(ShopingCartPageViewNew pageView, int shopIndex) {
		this.pageView = pageView;
		this.shopIndex = shopIndex;
	}

	@Override
	public final void onClick(View v) {
		// With no shops in the cart a toast is shown instead. Otherwise shopIndex must be a valid
		// index into the shop list.
		if (this.pageView.cartGoods.getShoplist().size() > 0) {
			HashMap map = new HashMap<>();
			map.put("product_id", "");
			map.put("product_num", "");
			map.put("sq_id", this.pageView.cartGoods.getSqid());
			map.put("shoptype", this.pageView.cartGoods.getShoplist().get(this.shopIndex).getShoptype());
			// Only shop type "2" sends its shop id; any other type sends an empty string.
			map.put("shopid", (this.pageView.cartGoods.getShoplist().get(
					this.shopIndex).getShoptype().equals("2")) ? this.pageView.cartGoods
					.getShoplist().get(this.shopIndex).getShopid()
					: "");
			map.put("type", "4");
			this.pageView.showConfirmDialog(
					map,
					this.pageView.mainActivity
							.getString(R.string.str_sure_clear_single_shop_cart));
		} else {
			this.pageView.showToast("当前没有可删除的商品");
		}

	}
}
