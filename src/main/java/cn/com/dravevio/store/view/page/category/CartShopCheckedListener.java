/*
 * Reacts to a user toggling a shop's check box in the shop-grouped cart. It writes the shop's new
 * status to shopSelectStates and copies it to each goods item of the shop in cartItemStates. It
 * sets each item's goodsNums price to its parsed price, or 0.0 when unchecked. It then refreshes
 * the page according to the shop type.
 */
package cn.com.dravevio.store.view.page.category;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import cn.com.dravevio.store.engine.bean.ShopCartListBean;
import cn.com.dravevio.store.engine.bean.ShopListBean;

import java.util.ArrayList;
import java.util.HashMap;

final class CartShopCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final ShopingCartPageViewNew pageView;
	private final ToggleButton checkBox;
	private final int groupIndex;
	private final ShopListBean shop;
	private final ArrayList cartList;

	CartShopCheckedListener(ShopingCartPageViewNew pageView, ToggleButton checkBox,
			int groupIndex, ShopListBean shop, ArrayList cartList) {
		this.pageView = pageView;
		this.checkBox = checkBox;
		this.groupIndex = groupIndex;
		this.shop = shop;
		this.cartList = cartList;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only user touches count; setChecked calls made while rows are bound leave isPressed
		// false and are ignored.
		if (this.checkBox.isPressed()) {
			// The shop status is written only if the entry at groupIndex carries this shop's id.
			if (((String) ((HashMap) this.pageView.shopSelectStates
					.get(this.groupIndex)).get("shopid")).toString().equals(
					this.shop.getShopid())) {
				((HashMap) this.pageView.shopSelectStates.get(this.groupIndex)).put("select_status",isChecked ? "true" : "false");
			}

			// Apply the shop's selection to each of its goods and their prices
			int i;
			for (i = 0; i < this.cartList.size(); ++i) {
				// Every matching entry is updated, not just the first.
				for (int j = 0; j < this.pageView.cartItemStates.size(); ++j) {
					if (((String) ((HashMap) this.pageView.cartItemStates
							.get(j)).get("goodsid"))
							.equals(((ShopCartListBean) this.cartList
									.get(i)).getGoodsid())) {
						((HashMap) this.pageView.cartItemStates.get(j)).put(
								"select_status", isChecked ? "true" : "false");
					}
				}

				for (int k = 0; k < this.pageView.goodsNums
						.size(); ++k) {
					// Double.parseDouble throws on a malformed price string.
					if (((HashMap) this.pageView.goodsNums.get(k)).get(
							"goodsid").toString()
							.equals(((ShopCartListBean) this.cartList
									.get(i)).getGoodsid())) {
						if (isChecked) {
							((HashMap) this.pageView.goodsNums.get(k))
									.put("goodsprice",
											Double
													.parseDouble((((ShopCartListBean) this.cartList
															.get(i))
															.getGoodsprice())));
						} else {
							((HashMap) this.pageView.goodsNums.get(k))
									.put("goodsprice", 0.0);
						}
					}
				}
			}

			// For type "1", unchecking re-verifies the shop's selected goods and checking only
			// redraws. Type "2" always redraws, and other types change state without any refresh.
			if (this.shop.getShoptype().equals("1")) {
				if (!isChecked) {
					this.pageView.verifyCartGoods(this.pageView.collectSelectedGoods(this.groupIndex));
				} else {
					this.pageView.shopAdapter.notifyDataSetChanged();
				}
			} else if (this.shop.getShoptype().equals("2")) {
				this.pageView.shopAdapter.notifyDataSetChanged();
			}
		}

	}
}
