/*
 * Delete button for one cart product: it marks the product's map as a deletion and asks the user
 * to confirm before anything is sent.
 */
package cn.com.dravevio.store.view.page.category;

import android.view.View;

import cn.brivavex.home.R;

import java.util.Map;

final class CartDeleteProductListener implements View.OnClickListener {
	final ShopingCartPageViewNew pageView;
	private final Map productMap;

	CartDeleteProductListener(ShopingCartPageViewNew pageView,Map productMap) {
		this.pageView = pageView;
		this.productMap = productMap;
	}

	@Override
	public void onClick(View v) {
		// This writes into the caller's map, so type "2" travels with the map into the confirm
		// dialog.
		productMap.put("type", "2");
		this.pageView.showConfirmDialog(
				productMap,
				this.pageView.mainActivity
						.getString(R.string.str_sure_del_product));
	}
}
