/*
 * Confirm dialog callback: on button 1 it forwards the stored product map's fields to addToCart,
 * and any other button does nothing.
 */
package cn.com.dravevio.store.view.page.category;

import java.util.Map;

import cn.com.e.community.store.view.wedgits.dialog.DialogClickListener;

final class CartDialogConfirmListener implements DialogClickListener {
	final ShopingCartPageViewNew pageView;
	private final Map productMap;

	CartDialogConfirmListener(ShopingCartPageViewNew pageView,Map productMap) {
		this.pageView = pageView;
		this.productMap = productMap;
	}

	@Override
	public void onClick(int btn) {
		if (1 ==btn) {
			// Each value is cast to String, so the map must hold strings or nulls under these six
			// keys. The type set before the dialog, such as "2" for a delete, is passed on
			// unchanged.
			this.pageView.addToCart((String)this.productMap.get("type"), (String)this.productMap.get("product_id"),
					(String)this.productMap.get("product_num"), (String)this.productMap.get("sq_id"), (String)this.productMap.get("shoptype"),
					(String)this.productMap.get("shopid"));
		} 
	}
}
