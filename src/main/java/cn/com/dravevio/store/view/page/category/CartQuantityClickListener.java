/*
 * Lowers a cart line's quantity by one on tap, but only for items ShoppingCartHelper treats as
 * product type zero and only while the cart page is ready. A count of one opens the delete dialog
 * instead of reaching zero, and a count of zero or less does nothing.
 */
package cn.com.dravevio.store.view.page.category;

import android.view.View;
import android.widget.TextView;

import java.util.Map;

import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;

final class CartQuantityClickListener implements View.OnClickListener {
	
	private final Map params;
	private final TextView countView;
	private final int itemPosition;
	private final int subPosition;
	
	private final double price;
	
	final ShopingCartPageView cartPage;

	CartQuantityClickListener(ShopingCartPageView cartPage, Map params, TextView countView,
			int type, int textPosition, double price) {
		super();
		this.cartPage = cartPage;
		this.params = params;
		this.countView = countView;
		this.itemPosition = type;
		this.subPosition = textPosition;
		this.price = price;
	}
	
	

	@Override
	public final void onClick(View v) {
		if (ShoppingCartHelper.isProductTypeZero(params) && cartPage.ready == true) {
			// The TextView must hold a plain integer, or Integer.valueOf throws.
			int mount = Integer.valueOf(countView.getText().toString());

			if (mount > 0) {
				if (mount == 1) {
					ShopingCartPageView.showDeleteItemDialog(cartPage, itemPosition, params,
							subPosition);
				} else {
					if (mount > 1) {
						mount = mount - 1;

					}

					// Example: a count of 3 is sent to changeProductNum as 2, after which
					// updateTotals recomputes the page sums.
					ShopingCartPageView.changeProductNum(cartPage, (String) params
							.get("product_id"), subPosition, itemPosition,
							countView, mount);
					cartPage.updateTotals();
				}
			}

		}
	}

}
