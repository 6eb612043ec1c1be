/*
 * Minus button for the shop-grouped cart: a count of 1 asks the user to confirm deleting the
 * product, and a larger count sends count minus one through addToCart. It acts only for product
 * type zero and only while needRefresh is true.
 */
package cn.com.dravevio.store.view.page.category;

import android.view.View;
import android.widget.TextView;

import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;
import cn.brivavex.home.R;

import java.util.Map;

final class CartQuantityDecreaseListener implements View.OnClickListener {
    final ShopingCartPageViewNew pageView;
    private final Map productMap;
    private final TextView countView;

    CartQuantityDecreaseListener(ShopingCartPageViewNew pageView, Map productMap, TextView countView) {
        this.pageView = pageView;
        this.productMap = productMap;
        this.countView = countView;
    }

    @Override
    public final void onClick(View v) {
        if (ShoppingCartHelper.isProductTypeZero(productMap)
                && this.pageView.needRefresh) {
            // The count is read from the view's text, so non-numeric text throws
            // NumberFormatException; a count of 0 or less does nothing.
            int quantity = Integer.valueOf(this.countView.getText()
                    .toString());
            if (quantity > 0) {
                if (quantity == 1) {
                    productMap.put("type", "2");
                    this.pageView.showConfirmDialog(
                            this.productMap,
                            this.pageView.mainActivity
                                    .getString(R.string.str_sure_del_product));
                } else {
                    if (quantity > 1) {
                        --quantity;
                    }

                    // Example: a count of 3 sends "2" with type "1". needRefresh is then cleared,
                    // so further taps are ignored until it is set again.
                    this.pageView.addToCart("1",
                            (String) this.productMap.get("product_id"),
                            quantity + "",
                            (String) this.productMap.get("sq_id"),
                            (String) this.productMap.get("shoptype"),
                            (String) this.productMap.get("shopid"));
                    this.pageView.needRefresh = false;
                }
            }
        }

    }
}
