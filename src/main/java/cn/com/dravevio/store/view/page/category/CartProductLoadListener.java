/*
 * Click handler for a product in the older cart page. For product type zero it shows a loading
 * message, records the row index in currentIndex and requests the goods query.
 */
package cn.com.dravevio.store.view.page.category;

import android.view.View;

import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;
import cn.brivavex.home.R;

import java.util.Map;

final class CartProductLoadListener implements View.OnClickListener {
    final ShopingCartPageView pageView;
    private final Map productMap;
    private final int index;

    CartProductLoadListener(ShopingCartPageView pageView, Map productMap, int index) {
        this.pageView = pageView;
        this.productMap = productMap;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        if (ShoppingCartHelper.isProductTypeZero(productMap)) {
            pageView.showLoading(pageView.mainActivity
                    .getString(R.string.str_loading));
            pageView.currentIndex = index;
            // The community id is the "sq_id" of the sqList entry at currentPage, so currentPage
            // must be a valid index into sqList; the third argument is fixed to "1".
            ShoppingCartHelper.requestGoodsQuery(pageView.mainActivity,
                    (String) ((Map) this.pageView.sqList
                            .get(this.pageView.currentPage))
                            .get("sq_id"), "1", (String) productMap
                            .get("product_id"));
        }
    }
}
