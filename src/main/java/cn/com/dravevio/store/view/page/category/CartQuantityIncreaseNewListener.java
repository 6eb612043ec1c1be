/*
 * It acts only for product type zero and while needRefresh is true. It reads the count from the
 * view, rejects 99 or more with a toast, and otherwise sends count plus one with type "1" and the
 * map's community id, shop type and shop id.
 */
package cn.com.dravevio.store.view.page.category;

import android.view.View;
import android.widget.TextView;

import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;

import java.util.Map;

/**
 * Plus button for the shop-grouped cart. It sends the raised count through addToCart, up to
 * 99.
 */
final class CartQuantityIncreaseNewListener implements View.OnClickListener {
    final ShopingCartPageViewNew pageView;
    private final Map productMap;
    private final TextView countView;

    CartQuantityIncreaseNewListener(ShopingCartPageViewNew pageView, Map productMap, TextView countView) {
        this.pageView = pageView;
        this.productMap = productMap;
        this.countView = countView;
    }

    @Override
    public final void onClick(View v) {
        if (ShoppingCartHelper.isProductTypeZero(productMap)
                && this.pageView.needRefresh) {
            // Non-numeric text in the count view throws NumberFormatException.
            int quantity = Integer.valueOf(this.countView.getText()
                    .toString());
            if (quantity >= 99) {
                this.pageView.showToast("商品数量不能大于99");
            } else {
                if (quantity < 99) {
                    quantity += 1;
                }

                this.pageView.addToCart("1",
                        (String) this.productMap.get("product_id"),
                        quantity + "",
                        (String) this.productMap.get("sq_id"),
                        (String) this.productMap.get("shoptype"),
                        (String) this.productMap.get("shopid"));
                // needRefresh is cleared right after sending, so repeated taps are ignored until
                // it is set again. Example: a count of 4 sends "5".
                this.pageView.needRefresh = false;
            }
        }

    }
}
