/*
 * Plus button for the older cart page. It raises the shown count by one, up to 99, and hands it to
 * changeProductNum with the product's group and item indexes. It acts only for product type zero
 * and only while the page's ready flag holds.
 */
package cn.com.dravevio.store.view.page.category;

import android.view.View;
import android.widget.TextView;

import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;

import java.util.Map;

final class CartQuantityIncreaseListener implements View.OnClickListener {
    final ShopingCartPageView pageView;
    private final Map productMap;
    private final TextView countView;
    private final int groupIndex;
    private final int itemIndex;
    private final double unitPrice;

    CartQuantityIncreaseListener(ShopingCartPageView pageView, Map productMap, TextView countView,
                                 int groupIndex,int itemIndex,double unitPrice) {
        this.pageView = pageView;
        this.productMap = productMap;
        this.countView = countView;
        this.groupIndex = groupIndex;
        this.itemIndex = itemIndex;
        this.unitPrice = unitPrice;
    }

    @Override
    public final void onClick(View v) {
        if (ShoppingCartHelper.isProductTypeZero(productMap)
                && this.pageView.ready) {
            int quantity = Integer.valueOf(countView.getText()
                    .toString());
            // Example: 98 becomes 99 and is sent, while a count of 99 or more shows a toast
            // instead; non-numeric text throws NumberFormatException.
            if (quantity >= 99) {
                this.pageView.showToast("商品数量不能大于99");
            } else {
                if (quantity < 99) {
                    quantity += 1;
                }

                ShopingCartPageView.changeProductNum(this.pageView,
                        (String) this.productMap.get("product_id"),
                        this.groupIndex, this.itemIndex,
						this.countView, quantity);
				// setNotReady runs after the change, so further taps are ignored until the ready
				// flag is restored.
				ShopingCartPageView.setNotReady(this.pageView);
            }
        }

    }
}
